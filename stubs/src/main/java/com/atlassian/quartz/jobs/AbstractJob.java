// Stand-in for Atlassian's Quartz job base class: a Quartz job whose execute runs doExecute.
package com.atlassian.quartz.jobs;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public abstract class AbstractJob implements Job {
	public void execute(JobExecutionContext context) throws JobExecutionException {
		doExecute(context);
	}

	protected abstract void doExecute(JobExecutionContext context) throws JobExecutionException;
}
