// Stand-in for Atlassian SAL's TransactionTemplate: the host runs the callback in a transaction.
package com.atlassian.sal.api.transaction;

public interface TransactionTemplate {
	Object execute(TransactionCallback callback);
}
