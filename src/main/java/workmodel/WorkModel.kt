/*
 * Maps stored work records to read-only work info. Tags become a set, so duplicates collapse, and
 * progress is the first entry or empty data.
 */
package workmodel

import workcore.Data
import workstate.WorkState

class WorkSpec(@JvmField val workerClassName: String)

class WorkInfoRecord {
    @JvmField var id: String? = null
    @JvmField var state: WorkState? = null
    @JvmField var output: Data? = null
    @JvmField var runAttemptCount = 0
    @JvmField var tags: List<String> = emptyList()
    @JvmField var progress: List<Data> = emptyList()
}

class WorkInfo(@JvmField val id: String?, @JvmField val state: WorkState?, @JvmField val output: Data?,
               @JvmField val tags: Set<String>, @JvmField val progress: Data, @JvmField val runAttemptCount: Int)

class WorkInfoMapper {
    /**
     * A null list gives null, and an empty one an empty list.
     */
    fun convert(records: List<WorkInfoRecord>?) =
        records?.map { WorkInfo(it.id, it.state, it.output, it.tags.toSet(), it.progress.firstOrNull() ?: Data(), it.runAttemptCount) }

    companion object {
        @JvmField val TO_WORK_INFO = WorkInfoMapper()
    }
}
