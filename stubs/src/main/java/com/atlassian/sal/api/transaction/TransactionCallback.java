// Stand-in for Atlassian SAL's TransactionCallback: the work a TransactionTemplate runs.
package com.atlassian.sal.api.transaction;

public interface TransactionCallback {
	Object doInTransaction();
}
