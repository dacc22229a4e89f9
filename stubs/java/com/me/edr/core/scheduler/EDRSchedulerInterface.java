// Stand-in for the EDR core's EDRSchedulerInterface.
package com.me.edr.core.scheduler;

public interface EDRSchedulerInterface {

	void invokeSchedulerTasks(Object[] schedulerArgs) throws Exception;
}
