// Stand-in for Confluence's SpaceCreateEvent.
package com.atlassian.confluence.event.events.space;

import com.atlassian.event.Event;

public class SpaceCreateEvent extends Event {}
