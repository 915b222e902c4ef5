/*
 * Pooled-connection base whose statement-event listener registration methods do nothing, leaving
 * the remaining PooledConnection methods to subclasses.
 */
package dev.zalrito.lib.sqlite.jdbc4;

import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

public abstract class JDBC4PooledConnection
  implements PooledConnection
{
  public void addStatementEventListener(StatementEventListener listener) {}
  
  public void removeStatementEventListener(StatementEventListener listener) {}
}
