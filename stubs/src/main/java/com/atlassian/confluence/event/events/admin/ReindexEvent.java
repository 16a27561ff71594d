// Stand-in for Confluence's ReindexEvent.
package com.atlassian.confluence.event.events.admin;

import com.atlassian.event.Event;

public class ReindexEvent extends Event {}
