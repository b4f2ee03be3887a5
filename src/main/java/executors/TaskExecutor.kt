/*
 * Marks an Executor as a task executor without adding any members.
 */
package executors

import java.util.concurrent.Executor

interface TaskExecutor : Executor
