// Stand-in for Confluence's SpacePermissionsUpdateEvent.
package com.atlassian.confluence.event.events.space;

import com.atlassian.event.Event;

public class SpacePermissionsUpdateEvent extends Event {}
