/*
 * Runs a scheduled task in one of two modes. Mode 0 invokes a stored action once and returns -1.
 * Mode 1 sweeps a connection pool: it counts connections as in use or idle, under each
 * connection's own lock, and finds the one that has been idle longest. It then either evicts that
 * connection and closes its socket, returning 0, or returns how long to wait before the next
 * sweep.
 */
package app.tasks2;

import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

import jc.g_2;

import qi.a_2;

import qj.m_2;

import tj.k_2;

public final class IdleConnectionTask extends ScheduledTask {
    public final int mode;
    public final Object target;

    public IdleConnectionTask(g_2 pool, String name) {
        super(name, true);
        this.mode = 1;
        this.target = pool;
    }

    public IdleConnectionTask(String name, k_2 action) {
        super(name, true);
        this.mode = 0;
        this.target = action;
    }

    @Override
    public final long nextDelay() {
        switch(this.mode) {
            case 0: {
                ((a_2)this.target).invoke();
                return -1L;
            }
            default: {
                g_2 pool = (g_2)this.target;
                long now = System.nanoTime();
                int idleCount = 0;
                long longestIdle = Long.MIN_VALUE;
                m_2 longestIdleConnection = null;
                int inUseCount = 0;
                for(m_2 connection: (ConcurrentLinkedQueue<m_2>)pool.C) {
                    ri.k_2.i("connection", connection);
                    synchronized(connection) {
                        // A positive result from pool.b counts the connection as in use. For any
                        // other result, idle time is measured as now minus connection.q, and the
                        // largest value is kept.
                        if(pool.b(connection, now) > 0) {
                            ++inUseCount;
                        }
                        else {
                            ++idleCount;
                            long idle = now - connection.q;
                            if(idle > longestIdle) {
                                longestIdleConnection = connection;
                                longestIdle = idle;
                            }
                        }
                    }
                }
                long delay = pool.z;
                // If the longest idle time is below pool.z and there are at most 5 idle
                // connections, nothing is evicted. For example, z = 300 and a longest idle time of
                // 120 give a delay of 180, which is how long that connection still has before it
                // reaches z.
                if(longestIdle < delay && idleCount <= 5) {
                    if(idleCount > 0) {
                        delay -= longestIdle;
                    }
                    else if(inUseCount <= 0) {
                        delay = -1L;
                    }
                }
                else {
                    // Evict the longest-idle connection if it is still idle and unchanged
                    ri.k_2.g(longestIdleConnection);
                    synchronized(longestIdleConnection) {
                        boolean empty = longestIdleConnection.p.isEmpty();
                        // Delay 0 asks for an immediate rerun. The eviction is abandoned if p is
                        // no longer empty, or if q has changed since the scan recorded now - q as
                        // longestIdle.
                        delay = 0L;
                        if(!empty) {
                            return delay;
                        }
                        if(longestIdleConnection.q + longestIdle != now) {
                            return delay;
                        }
                        // The connection is flagged and removed from the queue while its lock is
                        // still held; its socket is closed afterwards, outside the lock.
                        longestIdleConnection.j = true;
                        ((ConcurrentLinkedQueue)pool.C).remove(longestIdleConnection);
                    }
                    Socket socket = longestIdleConnection.d;
                    ri.k_2.g(socket);
                    nj.b_2.d(socket);
                    // If this removal emptied the queue, a() is called on pool.A.
                    if(((ConcurrentLinkedQueue)pool.C).isEmpty()) {
                        ((c_2)pool.A).a();
                    }
                }
                return delay;
            }
        }
    }
}
