/*
 * Quartz job that sweeps the on-disk page cache, deleting files older than 24 hours or than the
 * last reset, and emptied folders.
 */
package com.bravelix.instantpagecache.jobs;

import com.atlassian.quartz.jobs.AbstractJob;
import com.bravelix.instantpagecache.cache.InstantPageCache;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class InstantPageCachePruner
	extends AbstractJob
{
	@Override
	public void doExecute(JobExecutionContext context)
		throws JobExecutionException
	{
		InstantPageCache.cleanCache();
	}
}
