// Stand-in for Confluence's LabelAddEvent.
package com.atlassian.confluence.event.events.label;

public class LabelAddEvent extends LabelEvent {
	public LabelAddEvent(Object labelled) { super(labelled); }
}
