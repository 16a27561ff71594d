// Stand-in for Confluence's GlobalPermissionsUpdateEvent.
package com.atlassian.confluence.event.events.admin;

import com.atlassian.event.Event;

public class GlobalPermissionsUpdateEvent extends Event {}
