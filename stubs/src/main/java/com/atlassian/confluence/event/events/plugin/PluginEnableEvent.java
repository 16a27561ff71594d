// Stand-in for Confluence's PluginEnableEvent.
package com.atlassian.confluence.event.events.plugin;

import com.atlassian.event.Event;

public class PluginEnableEvent extends Event {}
