// Stand-in for Confluence's signed-in user: known by name alone.
package com.atlassian.confluence.host;

public class HostUser {
	protected final String name;

	public HostUser(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof HostUser && name.equals(((HostUser) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
