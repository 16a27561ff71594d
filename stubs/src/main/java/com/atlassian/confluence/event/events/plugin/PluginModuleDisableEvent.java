// Stand-in for Confluence's PluginModuleDisableEvent.
package com.atlassian.confluence.event.events.plugin;

import com.atlassian.event.Event;

public class PluginModuleDisableEvent extends Event {}
