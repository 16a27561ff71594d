// Stand-in for Confluence's time zone type: the host's system time zone.
package com.atlassian.confluence.host;

import java.util.TimeZone;

public class HostTimeZone {
	protected final TimeZone wrappedTimeZone;

	public HostTimeZone(TimeZone wrappedTimeZone) {
		this.wrappedTimeZone = wrappedTimeZone;
	}

	public TimeZone getWrappedTimeZone() {
		return wrappedTimeZone;
	}
}
