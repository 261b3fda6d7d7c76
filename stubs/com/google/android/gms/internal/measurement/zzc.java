// Stand-in for com.google.android.gms.internal.measurement.zzc, written for this project: the event rewrite runtime of an app; its program edits a copy of each event and may add created events.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class zzc {
    private final BiConsumer<zzaa, List<zzaa>> program;
    private zzaa original;
    private final Result result = new Result();

    public zzc(BiConsumer<zzaa, List<zzaa>> program) {
        this.program = program;
    }

    public boolean zzb(zzaa event) throws zzd {
        original = event;
        result.current = event.copy();
        result.created = new ArrayList<>();
        try {
            program.accept(result.current, result.created);
        } catch (RuntimeException e) {
            throw new zzd(e);
        }
        return true;
    }

    public boolean zzc() {
        return !original.name.equals(result.current.name) || !original.params.equals(result.current.params);
    }

    public boolean zzd() {
        return !result.created.isEmpty();
    }

    public Result zze() {
        return result;
    }

    public static final class Result {
        zzaa current;
        List<zzaa> created;

        public zzaa zzc() {
            return current;
        }

        public List<zzaa> zzf() {
            return created;
        }
    }
}
