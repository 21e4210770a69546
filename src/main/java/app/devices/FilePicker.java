/*
 * Walks a folder tree depth first and collects every file whose name ends with one of the given
 * extensions into fileList, which a RecyclerView adapter then shows as rows. loadFiles must run
 * before the adapter is built from fileList. Each row that has a path gets a DataImportListener
 * that carries the dialog and the file. DialogHolder pairs the open dialog with the activity
 * reference so that listener can reach both.
 */
package app.devices;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tasmotaremota.MainActivity;
import com.robtech.tasmotaremota.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the files with one of the given extensions under a folder (sub-folders included) for
 * the import dialog. folderType 0 is the app files folder, 1 the storage root.
 */
public class FilePicker {

    public final Context context;
    public final String[] extensions;
    public int folderType;
    /**
     * loadFiles only appends, so loading the same folder twice lists every file twice.
     */
    public List<ImportFile> fileList = new ArrayList<>();

    public FilePicker(MainActivity activity, String[] extensions) {
        this.context = activity;
        this.extensions = extensions;
    }

    public void loadFiles(File dir) {
        File[] files = dir.listFiles();
        // Unreadable or missing folders list nothing.
        if (files == null) {
            return;
        }
        // File sorts by pathname, so names appear in that order and a sub-folder's files are
        // inserted where the folder sorts among its siblings.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                loadFiles(file);
            } else {
                for (String extension : extensions) {
                    // The test is a case-sensitive suffix match, so ".json" matches "a.json" but
                    // not "a.JSON"; break keeps a file from being added twice when two extensions
                    // both match it.
                    if (file.getName().endsWith(extension)) {
                        fileList.add(new ImportFile(file));
                        break;
                    }
                }
            }
        }
    }

    /**
     * One row of the list; a row made from null has no path and cannot be imported.
     */
    public class ImportFile {
        public String fileName;
        public String path;

        public ImportFile(File file) {
            if (file != null) {
                fileName = file.getName();
                path = file.getAbsolutePath();
            }
        }
    }

    public interface ActivityRef {
    }

    public static class DialogHolder {
        public final Dialog dialog;
        public final ActivityRef activityRef;

        public DialogHolder(Dialog dialog, ActivityRef activityRef) {
            this.dialog = dialog;
            this.activityRef = activityRef;
        }
    }

    public static class FileRow extends RecyclerView.ViewHolder {
        public final TextView fileName;

        public FileRow(View view) {
            super(view);
            // The inflated row layout must contain a view with this id.
            fileName = view.findViewById(R.id.file_picker_name);
        }
    }

    /**
     * Shows the file names; a tap on a row with a path imports that file.
     */
    public class RecyclerViewAdapterImport extends RecyclerView.Adapter<FileRow> {
        public final DialogHolder dialogHolder;
        public final List<ImportFile> files;

        /**
         * The list is kept as given, not copied, so it is the same list the adapter sizes and
         * binds from; the holder is passed where an ActivityRef is expected.
         */
        public RecyclerViewAdapterImport(Dialog dialog, MainActivityHolder holder, List<ImportFile> files) {
            this.dialogHolder = new DialogHolder(dialog, holder);
            this.files = files;
        }

        @NonNull
        @Override
        public FileRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_picker_row, parent, false);
            return new FileRow(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FileRow row, int position) {
            ImportFile file = files.get(position);
            row.fileName.setText(file.fileName);
            // Rows without a path only show their name and get no tap listener.
            if (file.path != null) {
                row.itemView.setOnClickListener(new DataImportListener(dialogHolder, file));
            }
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
