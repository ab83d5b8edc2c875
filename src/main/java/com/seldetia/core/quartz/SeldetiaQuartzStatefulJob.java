/*
 * Runs like SeldetiaQuartzJob, but Quartz never overlaps runs of one job and saves its data after
 * each run.
 */
package com.seldetia.core.quartz;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class SeldetiaQuartzStatefulJob extends SeldetiaQuartzJob {
}
