// Stand-in for Confluence's ContentPermissionEvent.
package com.atlassian.confluence.event.events.security;

import com.atlassian.event.Event;

public class ContentPermissionEvent extends Event {}
