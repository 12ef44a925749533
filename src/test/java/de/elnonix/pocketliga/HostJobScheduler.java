package de.elnonix.pocketliga;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's job scheduler: Robolectric's keeps the job but drops its work item, so this one keeps the intents that
 * JobIntentService.enqueueWork hands over, for {@link Host#runJobs()} to deliver as Android would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class HostJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

	static final List<Object[]> WORK = new ArrayList<>();

	@Implementation
	@Override
	public int enqueue(JobInfo job, JobWorkItem work) {
		synchronized (WORK) {
			WORK.add(new Object[]{job.getService().getClassName(), work.getIntent()});
		}
		return super.enqueue(job, work);
	}
}
