/*
 * Binds bottom-bar entries to icon-and-title rows and routes taps on them. The selected tab and
 * the red-dot switch live in the adapter. Each setter stores its value and rebinds every row,
 * which recomputes the selected state, the dot and the click handler. A tap on the selected row
 * asks the listener to scroll to top, and a tap on any other row reports that row's current
 * position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudquestionbank_bank.R;
import com.prisavan.bean.MainBarList;

import java.util.List;

/**
 * 底部导航：图标加标题，选中的类型显示为选中状态，类型 8 的标签可显示红点
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.ViewHolder> {
    /** 显示红点的标签类型 */
    private static final String RED_DOT_TYPE = "8";
    private final Context context;
    private final List<MainBarList> list;
    private int selectedType;
    private boolean redDot;
    private OnItemClickListener listener;

    public MainBarAdapter(int startTab, Context context, List<MainBarList> list, int templateId, boolean hasDotOverride, boolean hasRedDot) {
        this.selectedType = startTab;
        this.context = context;
        this.list = list;
        // The dot starts enabled only when both flags are true; setRedDot later replaces this
        // value outright.
        this.redDot = hasDotOverride && hasRedDot;
    }

    public void setSelectedType(int type) {
        selectedType = type;
        notifyDataSetChanged();
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MainBarList item = list.get(position);
        // Types are strings, so the int is turned into text first: selectedType 3 matches type "3"
        // and nothing else.
        boolean selected = String.valueOf(selectedType).equals(item.getType());
        // 服务器下发的导航没有本地图标
        holder.icon.setImageResource(item.getIcon() != 0 ? item.getIcon() : R.drawable.main_tab_icon);
        holder.title.setText(item.getTitle());
        // The dot shows only when it is enabled and the row's type is "8".
        holder.dot.setVisibility(redDot && RED_DOT_TYPE.equals(item.getType()) ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(selected);
        // selected is captured at bind time, and a later setSelectedType rebinds every row, so the
        // captured value stays current. The listener field is read at tap time, so it may be set
        // after binding.
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) return;
            if (selected) {
                listener.onScrollToTop(v);
            } else {
                // getAdapterPosition gives the row's current position, which is NO_POSITION (-1)
                // while the row is being removed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the three child views so binding skips repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View dot;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.main_bar_iv);
            title = itemView.findViewById(R.id.main_bar_tv);
            dot = itemView.findViewById(R.id.main_bar_dot);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);

        void onScrollToTop(View itemView);
    }
}
