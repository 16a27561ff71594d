// Stand-in for Confluence's LabelRemoveEvent.
package com.atlassian.confluence.event.events.label;

public class LabelRemoveEvent extends LabelEvent {
	public LabelRemoveEvent(Object labelled) { super(labelled); }
}
