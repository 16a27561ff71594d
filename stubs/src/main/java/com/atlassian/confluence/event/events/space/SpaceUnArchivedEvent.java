// Stand-in for Confluence's SpaceUnArchivedEvent.
package com.atlassian.confluence.event.events.space;

import com.atlassian.event.Event;

public class SpaceUnArchivedEvent extends Event {}
