// Stand-in for Confluence's SpaceUpdateEvent.
package com.atlassian.confluence.event.events.space;

import com.atlassian.event.Event;

public class SpaceUpdateEvent extends Event {}
