/*
 * Builds and starts the Quartz scheduler from methods annotated with SeldetiaJob once startup
 * reaches this component. quartzStartup refuses a second call, scans the annotations, and rejects
 * duplicate single-run methods. It then turns each annotation into a SeldetiaJobInfoDTO and
 * registers every DTO under a cron trigger. The scheduler takes its database settings from Spring
 * placeholders layered over quartz.properties, and it is shut down when the bean is destroyed.
 */
package com.seldetia.core.quartz;

import com.seldetia.core.common.util.SeldetiaFileUtil;
import com.seldetia.support.annotation.SeldetiaAnnotationInfoDTO;
import com.seldetia.support.annotation.SeldetiaAnnotationScaner;
import com.seldetia.support.job.SeldetiaJob;
import com.seldetia.support.startup.SeldetiaStartup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.annotation.PreDestroy;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class SeldetiaQuartzStartup {

	/**
	 * Static flag shared by every instance of this class, so a second component or a second call
	 * is caught as well.
	 */
	protected static Boolean hasRun = false;

	/** spring的Context */
	@Autowired
	ApplicationContext seldetiaContext = null;
	@Autowired
	private SeldetiaAnnotationScaner seldetiaAnnotationScaner = null;

	/**
	 * Set only when registAllJob succeeds; free checks it before shutting the scheduler down.
	 */
	private Scheduler sched = null;

	@Value("${seldetia.instance.environment}")
	String env = null;

	@Value("${db.driver}")
	private String dbDriver = null;

	@Value("${db.url}")
	private String dbUrl = null;

	@Value("${db.username}")
	private String dbUserName = null;

	@Value("${db.password}")
	private String dbPassword = null;

	@Value("${db.testsql}")
	private String dbTestSql = null;

	/**
	 * Only entries whose annotation sets checkSingle take part; the key is className#methodName,
	 * and the first repeat throws.
	 */
	protected void checkSingle(List<SeldetiaAnnotationInfoDTO> startupList) {
		List<String> tmp = new ArrayList<String>();
		for (SeldetiaAnnotationInfoDTO info : startupList) {
			SeldetiaJob seldetiaJob = (SeldetiaJob) info.getAnnotation();
			if (seldetiaJob.checkSingle()) {
				String m = info.getBeanClass().getName() + "#" + info.getMethod().getName();
				if (tmp.contains(m)) {
					throw new RuntimeException(info.getBeanClass().getName() + "#" + info.getMethod().getName()
							+ " try to start up twice!");
				}
				tmp.add(m);
			}
		}
	}

	/**
	 * The first call sets the flag, and any later call throws instead of starting the jobs twice.
	 */
	protected void checkSingle() {
		synchronized (hasRun) {
			if (hasRun) {
				throw new RuntimeException("job组件被启动两次，请关闭系统并联系开发！");
			}
			hasRun = new Boolean(true);
		}
	}

	@SeldetiaStartup(Integer.MAX_VALUE)
	public void quartzStartup() {
		checkSingle();
		List<SeldetiaAnnotationInfoDTO> annotationInfoList = seldetiaAnnotationScaner
				.scanSeldetiaAnnotationInfo(SeldetiaJob.class.getName());
		// An empty scan returns before a scheduler is created, so sched stays null.
		if (annotationInfoList == null || annotationInfoList.size() <= 0) {
			return;
		}
		checkSingle(annotationInfoList);
		List<SeldetiaJobInfoDTO> jobList = generateJob(annotationInfoList);
		registAllJob(jobList);
	}

	protected List<SeldetiaJobInfoDTO> generateJob(
			List<SeldetiaAnnotationInfoDTO> annotationInfoList) {
		// In the dev environment with system property _DASHU_NO_JOB=Y, only classes under
		// com.seldetia.core. are scheduled.
		boolean noRunCustom = "dev".equalsIgnoreCase(env)
				&& "Y".equals(System.getProperty("_DASHU_NO_JOB"));
		List<SeldetiaJobInfoDTO> jobInfoList = new ArrayList<SeldetiaJobInfoDTO>();
		for (SeldetiaAnnotationInfoDTO info : annotationInfoList) {
			if (noRunCustom
					&& !info.getBeanClass().getName()
							.startsWith("com.seldetia.core.")) {
				continue;
			}
			Method method = info.getMethod();
			SeldetiaJob seldetiaJob = (SeldetiaJob) info.getAnnotation();
			SeldetiaJobInfoDTO job = new SeldetiaJobInfoDTO();
			job.setMethodName(method.getName());
			job.setBeanName(info.getBeanName());
			job.setInvokeWhenUnfinished(seldetiaJob.invokeWhenUnfinished());
			job.setSwitchKey(seldetiaJob.switchKey());
			job.setCron(seldetiaJob.value());
			jobInfoList.add(job);
		}
		return jobInfoList;
	}

	protected void registAllJob(List<SeldetiaJobInfoDTO> jobList) {
		try {
			Properties prop = SeldetiaFileUtil
					.loadPropertiesFromClassPathFile("quartz.properties");
			// Values injected from Spring replace the matching datasource entries read from
			// quartz.properties.
			prop.put("org.quartz.dataSource.myDS.driver", dbDriver);
			prop.put("org.quartz.dataSource.myDS.URL", dbUrl);
			prop.put("org.quartz.dataSource.myDS.user", dbUserName);
			prop.put("org.quartz.dataSource.myDS.password", dbPassword);
			prop.put("#org.quartz.dataSource.myDS.validationQuery", dbTestSql);
			StdSchedulerFactory sf = new StdSchedulerFactory();
			sf.initialize(prop);
			sched = sf.getScheduler();
			// Clears every job and trigger the scheduler already holds, so only the jobs in the
			// current list remain registered.
			sched.clear();
			String schedId = sched.getSchedulerInstanceId();
			// The list position becomes part of each job name and trigger name.
			for (int i = 0; i < jobList.size(); i++) {
				registJob(sched, schedId, i, jobList.get(i));
			}
			// The scheduler is started only after every job registers; one failure aborts startup
			// with a RuntimeException.
			sched.start();
		} catch (SchedulerException e) {
			throw new RuntimeException(e);
		}
	}

	protected void registJob(Scheduler sched, String schedId, int index,
			SeldetiaJobInfoDTO info) {
		try {
			// This gives names like 3_SeldetiaJobInfoDTO_runDaily. The leading index keeps names
			// unique even when method names repeat or are truncated.
			String name = index + "_" + info.getClass().getSimpleName() + "_"
					+ info.getMethodName();
			Class<? extends Job> jobClass = null;
			// invokeWhenUnfinished true selects the plain job, whose runs may overlap; false
			// selects the stateful job, which Quartz never runs concurrently.
			if (info.isInvokeWhenUnfinished()) {
				jobClass = SeldetiaQuartzJob.class;
			} else {
				jobClass = SeldetiaQuartzStatefulJob.class;
			}
			String jobName = "job_" + name;
			if (jobName.length() > 200) {
				jobName = jobName.substring(0, 200);
			}
			// Both job and trigger use the scheduler instance id as their group; requestRecovery
			// asks Quartz to re-run a job interrupted by a scheduler crash.
			JobDetail job = JobBuilder.newJob(jobClass)
					.withIdentity(jobName, schedId).requestRecovery().build();
			job.getJobDataMap().put("JOB_INFO", info);
			String triggerName = "trigger_" + name;
			if (triggerName.length() > 200) {
				triggerName = triggerName.substring(0, 200);
			}
			// An invalid cron expression throws here, and the exception is rethrown with the bean
			// and method named.
			CronTrigger trigger = TriggerBuilder.newTrigger()
					.withIdentity(triggerName,
							schedId)
					.withSchedule(CronScheduleBuilder.cronSchedule(info.getCron()))
					.build();
			sched.scheduleJob(job, trigger);
		} catch (Exception e) {
			throw new RuntimeException(info.getBeanName() + "#" + info.getMethodName() + " can not be scheduled!", e);
		}
	}

	@PreDestroy
	protected void free() {
		if (sched != null) {
			try {
				sched.shutdown();
			} catch (SchedulerException e) {
				e.printStackTrace();
			}
		}
	}
}
