/*
 * Turns Confluence content, space, plugin and admin events into resets of the on-disk instant page
 * cache, running each inside a transaction. handleEvent tries to find one page behind the event,
 * either from a page object the event carries or from the id and version of an async page event.
 * When a page is found, its cache directory is deleted at once; otherwise the global reset
 * timestamp moves to now, so every cached file counts as expired when it is next read or pruned.
 * The transaction template must be injected through the setter before any event arrives.
 */
package com.bravelix.instantpagecache.listeners;

import com.atlassian.confluence.event.events.admin.GlobalPermissionsUpdateEvent;
import com.atlassian.confluence.event.events.admin.GlobalSettingsChangedEvent;
import com.atlassian.confluence.event.events.admin.ReindexEvent;
import com.atlassian.confluence.event.events.content.ContentEvent;
import com.atlassian.confluence.event.events.content.attachment.AttachmentBatchUploadCompletedEvent;
import com.atlassian.confluence.event.events.content.attachment.AttachmentCreateEvent;
import com.atlassian.confluence.event.events.content.attachment.AttachmentRemoveEvent;
import com.atlassian.confluence.event.events.content.attachment.AttachmentUpdateEvent;
import com.atlassian.confluence.event.events.content.attachment.AttachmentVersionRemoveEvent;
import com.atlassian.confluence.event.events.content.blogpost.BlogPostCreateEvent;
import com.atlassian.confluence.event.events.content.blogpost.BlogPostEvent;
import com.atlassian.confluence.event.events.content.blogpost.BlogPostRestoreEvent;
import com.atlassian.confluence.event.events.content.blogpost.BlogPostTrashedEvent;
import com.atlassian.confluence.event.events.content.blogpost.BlogPostUpdateEvent;
import com.atlassian.confluence.event.events.content.comment.CommentCreateEvent;
import com.atlassian.confluence.event.events.content.comment.CommentRemoveEvent;
import com.atlassian.confluence.event.events.content.comment.CommentUpdateEvent;
import com.atlassian.confluence.event.events.content.page.PageCreateEvent;
import com.atlassian.confluence.event.events.content.page.PageEvent;
import com.atlassian.confluence.event.events.content.page.PageMoveEvent;
import com.atlassian.confluence.event.events.content.page.PageRestoreEvent;
import com.atlassian.confluence.event.events.content.page.PageTrashedEvent;
import com.atlassian.confluence.event.events.content.page.PageUpdateEvent;
import com.atlassian.confluence.event.events.content.page.async.PageCreatedEvent;
import com.atlassian.confluence.event.events.content.page.async.PageEditedEvent;
import com.atlassian.confluence.event.events.content.page.async.PageMovedEvent;
import com.atlassian.confluence.event.events.label.LabelAddEvent;
import com.atlassian.confluence.event.events.label.LabelEvent;
import com.atlassian.confluence.event.events.label.LabelRemoveEvent;
import com.atlassian.confluence.event.events.like.LikeCreatedEvent;
import com.atlassian.confluence.event.events.like.LikeRemovedEvent;
import com.atlassian.confluence.event.events.plugin.PluginDisableEvent;
import com.atlassian.confluence.event.events.plugin.PluginEnableEvent;
import com.atlassian.confluence.event.events.plugin.PluginModuleDisableEvent;
import com.atlassian.confluence.event.events.plugin.PluginModuleEnableEvent;
import com.atlassian.confluence.event.events.search.IndexQueueFlushCompleteEvent;
import com.atlassian.confluence.event.events.security.ContentPermissionEvent;
import com.atlassian.confluence.event.events.space.SpaceArchivedEvent;
import com.atlassian.confluence.event.events.space.SpaceCreateEvent;
import com.atlassian.confluence.event.events.space.SpaceLogoUpdateEvent;
import com.atlassian.confluence.event.events.space.SpacePermissionsUpdateEvent;
import com.atlassian.confluence.event.events.space.SpaceRemoveEvent;
import com.atlassian.confluence.event.events.space.SpaceUnArchivedEvent;
import com.atlassian.confluence.event.events.space.SpaceUpdateEvent;
import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.themes.events.ThemeChangedEvent;
import com.atlassian.event.Event;
import com.atlassian.event.EventListener;
import com.atlassian.plugin.event.events.PluginDisabledEvent;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.atlassian.plugin.event.events.PluginModuleDisabledEvent;
import com.atlassian.plugin.event.events.PluginModuleEnabledEvent;
import com.atlassian.sal.api.transaction.TransactionCallback;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.bravelix.comalaworkflowsservice.BlogPostPublishedEvent;
import com.bravelix.comalaworkflowsservice.PagePublishedEvent;
import com.bravelix.instantpagecache.cache.InstantPageCache;

public class InstantPageCacheResetListener
	implements EventListener
{
	/**
	 * Delivery to this listener depends on this list, so an event type absent here is never
	 * handled whatever branch handleEvent has for it; types that carry no page, such as the space,
	 * plugin, theme and global ones, end in the whole-cache reset.
	 */
	static
		protected Class[] HANDLED_EVENTS =
		{
		// page and blog post content events
			PageCreateEvent.class
			, PageUpdateEvent.class
			, PageMoveEvent.class
			, PageRestoreEvent.class
			, PageTrashedEvent.class
			, PageCreatedEvent.class
			, PageEditedEvent.class
			, PageMovedEvent.class
			// the async page trashed event is a different class with the same name
			, com.atlassian.confluence.event.events.content.page.async.PageTrashedEvent.class
			, BlogPostCreateEvent.class
			, BlogPostUpdateEvent.class
			, BlogPostRestoreEvent.class
			, BlogPostTrashedEvent.class
			, PagePublishedEvent.class
			, BlogPostPublishedEvent.class
			, LabelAddEvent.class
			, LabelRemoveEvent.class
			, LikeCreatedEvent.class
			, LikeRemovedEvent.class
			// attachment events
			, AttachmentBatchUploadCompletedEvent.class
			, AttachmentCreateEvent.class
			, AttachmentRemoveEvent.class
			, AttachmentUpdateEvent.class
			, AttachmentVersionRemoveEvent.class
			// For comments
			, CommentCreateEvent.class
			, CommentRemoveEvent.class
			, CommentUpdateEvent.class
			// Content permission changes reset the entire page cache
			, ContentPermissionEvent.class
			, PageMovedEvent.class
			, GlobalSettingsChangedEvent.class
			// Plugin related listeners
			, PluginDisableEvent.class
			, PluginDisabledEvent.class
			, PluginEnableEvent.class
			, PluginEnabledEvent.class
			, PluginModuleDisableEvent.class
			, PluginModuleDisabledEvent.class
			, PluginModuleEnableEvent.class
			, PluginModuleEnabledEvent.class
			// Confluence wide events that would require reseting the
			//	entire page cache
			, GlobalPermissionsUpdateEvent.class
			, IndexQueueFlushCompleteEvent.class
			, ReindexEvent.class
			, ThemeChangedEvent.class
			// Space related events reset the entire page cache
			, SpaceArchivedEvent.class
			, SpaceUnArchivedEvent.class
			, SpaceRemoveEvent.class
			, SpaceCreateEvent.class
			, SpaceLogoUpdateEvent.class
			, SpacePermissionsUpdateEvent.class
			, SpaceUpdateEvent.class
		};

	public Class[] getHandledEventClasses()
	{
		// Hands out the shared static array itself rather than a copy.
		return HANDLED_EVENTS;
	}

	/**
	 * Set through setTransactionTemplate and used by every handleEvent call without a null check.
	 */
	protected TransactionTemplate transactionTemplate;

	public TransactionTemplate getTransactionTemplate()
	{
		return transactionTemplate;
	}

	public void setTransactionTemplate(TransactionTemplate transactionTemplate)
	{
		this.transactionTemplate = transactionTemplate;
	}

	public void handleEvent(final Event event)
	{
		// The page lookups done by resetCache(long, int) and the reads of page fields below all
		// happen inside this transaction.
		getTransactionTemplate().execute(new TransactionCallback()
		{
			public Object doInTransaction()
			{
				// page is filled by events that carry a page object; pageId and pageVersion are
				// set directly only by the async page events.
				AbstractPage page = null;
				Long pageId = null;
				Integer pageVersion = null;
				// The first matching branch wins, so the specific page, blog post, label and async
				// types are tried before the general ContentEvent.
				if (event instanceof PageEvent)
				{
					page = ((PageEvent)event).getPage();
				}
				else if (event instanceof BlogPostEvent)
				{
					page = ((BlogPostEvent)event).getBlogPost();
				}
				else if (event instanceof PagePublishedEvent)
				{
					page = ((PagePublishedEvent)event).getPage();
				}
				else if (event instanceof BlogPostPublishedEvent)
				{
					page = ((BlogPostPublishedEvent)event).getBlogPost();
				}
				else if (event instanceof LabelEvent && ((LabelEvent)event).getLabelled() instanceof AbstractPage)
				{
					// Only labels on pages or blog posts take this branch; any other label event
					// is tested against the later branches and, if none match, leads to the full
					// reset.
					page = (AbstractPage)((LabelEvent)event).getLabelled();
				}
				else if (event instanceof com.atlassian.confluence.event.events.content.page.async.PageEvent)
				{
					// The async events give no page object; resetCache(long, int) loads the page
					// by this id and does nothing when none exists.
					pageId = ((com.atlassian.confluence.event.events.content.page.async.PageEvent)event).getPageId();
					pageVersion = ((com.atlassian.confluence.event.events.content.page.async.PageEvent)event).getPageVersion();
				}
				else if (event instanceof ContentPermissionEvent)
				{
					// Permission changes reset the whole cache rather than a single page
					page = null;
				}
				else if (event instanceof ContentEvent && ((ContentEvent)event).getContent() instanceof AbstractPage)
				{
					// Remaining content events count only when their content object is itself a
					// page or blog post; any other content falls through to the full reset.
					page = (AbstractPage)((ContentEvent)event).getContent();
				}
				// Events that gave a page object supply their id and version here, so both paths
				// reach the same per-page reset.
				if (pageId == null && page != null) {
					pageId = page.getId();
					pageVersion = page.getVersion();
				}
				if (pageId != null) {
					// Loads the page, swaps in the requested version through
					// Confluence.getPageVersion, and deletes that page's cache directory straight
					// away, covering every locale, view, version and user file stored under it and
					// removing folders left empty.
					InstantPageCache.resetCache(pageId, pageVersion);
				}
				else {
					// No page was identified, so only the reset timestamp changes; nothing is
					// deleted now, but a file last written 1000 ms before the reset is removed on
					// its next read or sweep even though it is far younger than 24 hours.
					InstantPageCache.resetCache();
				}
				// The transaction callback's result is not used.
				return null;
			}
		});
	}
}
