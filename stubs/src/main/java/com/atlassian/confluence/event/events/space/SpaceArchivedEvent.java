// Stand-in for Confluence's SpaceArchivedEvent.
package com.atlassian.confluence.event.events.space;

import com.atlassian.event.Event;

public class SpaceArchivedEvent extends Event {}
