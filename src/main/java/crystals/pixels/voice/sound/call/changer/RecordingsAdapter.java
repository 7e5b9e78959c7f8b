package crystals.pixels.voice.sound.call.changer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordingsAdapter extends BaseAdapter {

    TextView fileNameView,fileDateView;
    Context context;
    ArrayList<String> recordings;
    String directory;

    public RecordingsAdapter(Context context, ArrayList<String> recordings, String outDirectory) {
        this.context = context;
        this.recordings = recordings;
        directory = outDirectory;
    }

    /**
     * The input must be 14 digits laid out as year, month, day, hour, minute, second. The output
     * uses the default locale's short month name and a 12-hour clock with an AM/PM marker. If
     * parsing fails, no date is shown.
     */
    public String formatRecordingDate(String date){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date parsedDate = null;
        try {
            parsedDate = formatter.parse(date);
        }
        catch (Exception e){
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat displayFormatter = new SimpleDateFormat("MMM dd,yyyy hh:mm a");

        return displayFormatter.format(parsedDate);
    }

    @Override
    public int getCount() {
        return recordings.size();
    }

    @Override
    public Object getItem(int position) {
        return recordings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is, and both text views are overwritten below.
        if (view==null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.all_recordings_items,null);
        }
        // Item names are "<timestamp>_<name>"; the timestamp holds no "_", so the split is made at
        // the first one only and a name that itself contains "_" is shown whole.
        String[] info = recordings.get(position).split("_", 2);

        fileNameView = view.findViewById(R.id.fileName);
        // An item with no "_" at all is shown whole, with no date.
        fileNameView.setText(info[info.length - 1]);
        fileDateView = view.findViewById(R.id.fileDate);
        fileDateView.setText(formatRecordingDate(info[0]));

        return view;
    }
}
