// Stand-in for Confluence's SpaceRemoveEvent.
package com.atlassian.confluence.event.events.space;

import com.atlassian.event.Event;

public class SpaceRemoveEvent extends Event {}
