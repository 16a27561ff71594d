// Stand-in for Confluence's PluginDisableEvent.
package com.atlassian.confluence.event.events.plugin;

import com.atlassian.event.Event;

public class PluginDisableEvent extends Event {}
