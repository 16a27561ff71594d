// Stand-in for Confluence's GlobalSettingsChangedEvent.
package com.atlassian.confluence.event.events.admin;

import com.atlassian.event.Event;

public class GlobalSettingsChangedEvent extends Event {}
