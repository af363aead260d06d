/*
 * Tests a File as a Kotlin one-argument function, with two shared instances that differ only by
 * mode. A null argument is rejected through Intrinsics.checkNotNullParameter.
 */
package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FileAccessFilter extends Lambda<Boolean> implements Function1<File, Boolean> {
    public static final FileAccessFilter writableFilter = new FileAccessFilter(0);
    public static final FileAccessFilter readableFilter = new FileAccessFilter(1);
    /**
     * Fixed per instance; any value other than 0 or 1 makes invoke throw NullPointerException.
     */
    public final int mode;

    // Mode 0 accepts visible writable files, mode 1 visible readable files.
    @Override
    public final Boolean invoke(File file) {
        boolean accepted = false;
        if (this.mode == 0) {
            if (file == null) {
                Intrinsics.checkNotNullParameter(file, "it");
                throw null;
            } else if (!file.isHidden() && file.canWrite()) {
                accepted = true;
            }
            return Boolean.valueOf(accepted);
        } else if (this.mode == 1) {
            if (file == null) {
                Intrinsics.checkNotNullParameter(file, "it");
                throw null;
            } else if (!file.isHidden() && file.canRead()) {
                accepted = true;
            }
            return Boolean.valueOf(accepted);
        } else {
            throw null;
        }
    }

    public FileAccessFilter(int mode) {
        // Passes arity 1 to the Lambda base, matching Function1.
        super(1);
        this.mode = mode;
    }
}
