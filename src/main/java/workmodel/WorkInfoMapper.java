package workmodel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import workcore.Data;

/** Turns work rows into WorkInfos. */
public final class WorkInfoMapper {
    public static final WorkInfoMapper TO_WORK_INFO = new WorkInfoMapper();

    /** A null list gives null; a row without progress gets empty progress. */
    public List<WorkInfo> convert(List<WorkInfoRecord> records) {
        if (records == null) {
            return null;
        }
        List<WorkInfo> infos = new ArrayList<>(records.size());
        for (WorkInfoRecord r : records) {
            Data progress = r.progress != null && !r.progress.isEmpty() ? r.progress.get(0) : new Data();
            infos.add(new WorkInfo(r.id, r.state, r.output, new HashSet<>(r.tags), progress, r.runAttemptCount));
        }
        return infos;
    }
}
