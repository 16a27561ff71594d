// Stand-in for Confluence's IndexQueueFlushCompleteEvent.
package com.atlassian.confluence.event.events.search;

import com.atlassian.event.Event;

public class IndexQueueFlushCompleteEvent extends Event {}
