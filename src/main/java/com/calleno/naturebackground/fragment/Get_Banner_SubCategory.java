/*
 * Shows a paged grid of images for one sub-category, taking its ID and title from the fragment
 * arguments. loadAlbums fetches a page through GetImagesFromSub_parser on a new thread, then posts
 * back to the UI thread to append the results to _feed and run updateRunnable, which refreshes the
 * adapter and hides the loaders. Scrolling to the last loaded cell requests the next page until
 * endOfAlbums is set. After the first usable layout, the adapter's item height is set from the
 * grid width. Tapping a cell opens EraserActivity for that image, and when the host's
 * select_CATEGORY_ID is "2" the first image is opened as soon as results arrive.
 */
package com.calleno.naturebackground.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.calleno.naturebackground.EraserActivity;
import com.calleno.naturebackground.MainActivity;
import com.calleno.naturebackground.R;
import com.calleno.naturebackground.customView.GifView;
import com.calleno.naturebackground.parser.GetImagesFromSub_parser;
import com.calleno.naturebackground.pojo.Sticker_Photo;

import java.util.ArrayList;

public class Get_Banner_SubCategory extends Fragment {
    /**
     * Read from the "ID" and "NAME" arguments; subCatID is passed to every page request.
     */
    String subCatID, NAME;

    /**
     * Next page number to request. Page 0 always comes back empty from the parser, so the first
     * load falls through to page 1: if page 1 has items, this ends at 2.
     */
    public int currentPage = 0;
    /**
     * Backing list of the adapter; it is only changed on the UI thread, either here or in the
     * posted runnable.
     */
    ArrayList<Sticker_Photo> _feed = new ArrayList<Sticker_Photo>();
    TextView mCategoryName;
    GridView albumGrid;
    private TextView tvNoAlbums;
    private Handler myHandler = new Handler();
    private Runnable updateRunnable;
    Get_Banner_SubCategory.Banner_SubCategory_Adapter banner_subCategory_adapter;
    /**
     * Static, so it is shared by every instance of this fragment. It is reset to false by each
     * page-0 load and set true once a page comes back empty.
     */
    private static boolean endOfAlbums = true;
    GifView gifView_loadMore;
    GifView gifView_MainLoader;
    /**
     * End position that last triggered a load, so the many onScroll calls at the same position
     * start only one request.
     */
    private int lastItem = 0;

    private Animator mCurrentAnimator;

    // The system "short" animation time duration, in milliseconds.
    private int mShortAnimationDuration;

    /**
     * Target cell size and gap in pixels, used to work out the column count and cell height from
     * the grid width.
     */
    private int mImageThumbSize;
    private int mImageThumbSpacing;

    public Get_Banner_SubCategory() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.get_banner_subcategory,
                container, false);

        // The arguments bundle must be present, otherwise reading "ID" throws.
        Bundle args = this.getArguments();
        subCatID = args.getString("ID");
        NAME = args.getString("NAME");
        gifView_MainLoader = (GifView) v.findViewById(R.id.gif_progress_main);
        mCategoryName = (TextView) v.findViewById(R.id.mChooseImages);
        Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/vijaya.ttf");
        mCategoryName.setTypeface(mTypeface);
        mCategoryName.setText(NAME);
        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.size100dp);
        mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.size8dp);

        // The small loader is shown only for later pages; the main loader must be found before
        // loadAlbums runs, because a page-0 load makes it visible.
        gifView_loadMore = (GifView) v.findViewById(R.id.gif_progress_small);
        gifView_loadMore.setVisibility(View.GONE);

        // loadAlbums runs before the adapter and grid are assigned; it does not touch them
        // directly, only through updateRunnable, which runs later from a posted message.
        _feed.clear();
        currentPage = 0;
        loadAlbums(subCatID);
        banner_subCategory_adapter = new Banner_SubCategory_Adapter();
        albumGrid = (GridView) v.findViewById(R.id.photoGrid);
        tvNoAlbums = (TextView) v.findViewById(R.id.tvNoAlbums);
        tvNoAlbums.setTypeface(mTypeface);
        albumGrid.setAdapter(banner_subCategory_adapter);

        albumGrid.setFastScrollEnabled(true);

        // Once the grid view is laid out, use its width to work out the number of columns
        // and the item height, so that the items scale properly across screen sizes.
        albumGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // A count of 0 means the size is not yet known. If the grid width is still 0, the
                // count stays 0 and the next layout pass tries again; after that, every later
                // layout pass is a no-op.
                if (banner_subCategory_adapter.getNumColumns() == 0) {
                    // Integer division already rounds down. For example, a 1080px grid with 300px
                    // cells and 24px gaps gives 1080/324 = 3 columns, and the cell height is
                    // 1080/3 - 24 = 336.
                    final int numColumns = (int) Math.floor(albumGrid.getWidth()
                            / (mImageThumbSize + mImageThumbSpacing));
                    if (numColumns > 0) {
                        final int columnWidth = (albumGrid.getWidth() / numColumns) - mImageThumbSpacing;

                        banner_subCategory_adapter.setNumColumns(numColumns);
                        banner_subCategory_adapter.setItemHeight(columnWidth);
                    }
                }
            }
        });
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CallWorkingActivity(position);
            }
        });

        albumGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // One past the last visible position. For example, with 15 items loaded, first
                // visible 9 and 6 visible gives 15, which equals the list size and starts one
                // load.
                int currentLastItem = firstVisibleItem + visibleItemCount;
                // Loads only when the grid's count matches the list, so a load is not triggered
                // against a count the grid has not caught up to.
                if (currentLastItem > 0 && totalItemCount > 0 && totalItemCount <= _feed.size()) {
                    if (currentLastItem == _feed.size() && !endOfAlbums) {
                        if (lastItem != currentLastItem) {
                            lastItem = currentLastItem;
                            loadAlbums(subCatID);
                        }
                    }
                }
            }
        });
        return v;
    }

    /**
     * tag is the sub-category ID. A page-0 call starts afresh by clearing the list, the end flag
     * and the scroll marker, and shows the full-screen loader instead of the small one.
     */
    private void loadAlbums(final String tag) {
        if (currentPage == 0) {
            _feed.clear();
            endOfAlbums = false;
            lastItem = 0;
            gifView_MainLoader.setVisibility(View.VISIBLE);
        } else {
            gifView_loadMore.setVisibility(View.VISIBLE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetImagesFromSub_parser _mSub_parser = new GetImagesFromSub_parser();
                final ArrayList<Sticker_Photo> fetched = new ArrayList<Sticker_Photo>();
                // Runs on the worker thread, which also reads and advances currentPage.
                ArrayList<Sticker_Photo> freshFeed = _mSub_parser.getPhotos(getActivity(), tag, currentPage);
                // A non-empty page moves currentPage on by one. An empty first request (page 0)
                // retries at page 1. An empty page in any other case marks the end, so no more
                // scroll loads happen.
                if (freshFeed.size() > 0) {
                    currentPage++;
                    fetched.addAll(freshFeed);
                } else if (currentPage == 0) {
                    currentPage++;
                    ArrayList<Sticker_Photo> freshFeedPart2 = _mSub_parser.getPhotos(getActivity(), tag, currentPage);
                    if (freshFeedPart2.size() > 0) {
                        currentPage++;
                        fetched.addAll(freshFeedPart2);
                    } else {
                        endOfAlbums = true;
                    }
                } else {
                    endOfAlbums = true;
                }
                // The grid's list is changed on the UI thread, where the grid reads it, and only
                // while this fragment is still added. updateRunnable is set by then.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            _feed.addAll(fetched);
                            updateRunnable.run();
                        }
                    }
                });
            }
        }).start();
        // Runs on the UI thread after each fetch. If the list is still empty it shows the "no
        // albums" text; otherwise it redraws the grid and scrolls towards the cell after the first
        // visible one. Both loaders are hidden in either case.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (_feed.size() > 0) {
                    banner_subCategory_adapter.notifyDataSetChanged();
                    int index = albumGrid.getFirstVisiblePosition();
                    albumGrid.smoothScrollToPosition(index + 1, 0);
                } else {
                    tvNoAlbums.setVisibility(View.VISIBLE);
                }
                gifView_MainLoader.setVisibility(View.GONE);
                gifView_loadMore.setVisibility(View.GONE);
                // The host must be MainActivity for this cast; in category "2", a load that yields
                // any image opens the first one at once.
                if (_feed.size() > 0 && ((MainActivity) getActivity()).select_CATEGORY_ID.equals("2")) {
                    CallWorkingActivity(0);
                }
            }
        };
    }

    /**
     * Launches EraserActivity for the image at position, which must be inside _feed.
     */
    public void CallWorkingActivity(int position) {
        String mLink = _feed.get(position).getImageName();
        String mThumb = _feed.get(position).getImageThumbnail();
        String mCordinates = _feed.get(position).Cordinates;
        Intent intent = new Intent(getActivity(), EraserActivity.class);
        intent.putExtra("bitmap_link", mLink);
        intent.putExtra("bitmap_link_thumb", mThumb);
        intent.putExtra("coordinates", mCordinates);
        intent.putExtra("frameType","WithURL");

        Log.e("link", "" + mLink);

        Log.e("linksthumb", "" + mThumb);
        Log.e("coordinates", "" + mCordinates);
        Log.e("frameType","WithURL");

        // A missing link, or coordinates that are missing or shorter than 5 characters (for
        // example "1,2"), shows a toast instead of launching.
        if (mLink == null || mCordinates == null || mCordinates.length() < 5) {
            Toast.makeText(getActivity(), "Error In Image", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(intent);
            // In category "2", the host's back action runs right after the launch.
            if (((MainActivity) getActivity()).select_CATEGORY_ID.equals("2")) {
                getActivity().onBackPressed();
            }
        }
    }

    /*
    *
    * Adapter
    *
    * */
    public class Banner_SubCategory_Adapter extends BaseAdapter {
        /**
         * Reused by each getView call to hold the photo being bound.
         */
        Sticker_Photo photo;
        LayoutInflater mInflater;

        /**
         * Both are 0 until the layout listener sets them; the listener treats a column count of 0
         * as not yet computed.
         */
        private int mItemHeight = 0;
        private int mNumColumns = 0;
        private RelativeLayout.LayoutParams mImageViewLayoutParams;

        public Banner_SubCategory_Adapter() {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Cells fill their parent until setItemHeight gives them a fixed height.
            mImageViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
        }

        @Override
        public int getCount() {
            return _feed.size();
        }

        public void setNumColumns(int numColumns) {
            mNumColumns = numColumns;
        }

        public int getNumColumns() {
            return mNumColumns;
        }

        /**
         * Skips identical heights; otherwise builds new shared params and redraws every cell with
         * them.
         */
        public void setItemHeight(int height) {
            if (height == mItemHeight) {
                return;
            }
            mItemHeight = height;
            mImageViewLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, mItemHeight);
            notifyDataSetChanged();
        }

        @Override
        public Sticker_Photo getItem(int position) {
            return _feed.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, since items carry no stable key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view = convertView;
            // A recycled view already holds its ViewHolder in its tag, so the lookup is done only
            // when a view is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.banner_subcategory_adapter, null);
                holder.cover = (ImageView) view.findViewById(R.id.cover);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every bound cell takes the shared params, so recycled cells pick up the latest
            // height.
            holder.cover.setLayoutParams(mImageViewLayoutParams);
            // Check the height matches our calculated column width
            if (holder.cover.getLayoutParams().height != mItemHeight) {
                holder.cover.setLayoutParams(mImageViewLayoutParams);
            }

            photo = getItem(position);
            // A non-zero ThumnailId is used as a drawable resource; otherwise Glide loads the
            // thumbnail URL and shows bgsquare until it arrives.
            if (photo.ThumnailId != 0) {
                holder.cover.setImageResource(photo.ThumnailId);
            } else {
                Glide.with(getActivity()).load(String.valueOf(photo.getImageThumbnail())).
                        placeholder(R.drawable.bgsquare).into(holder.cover);
            }
            // Stretches the image to fill the whole cell, ignoring its aspect ratio.
            holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
            return view;
        }


        class ViewHolder {
            ImageView cover;
        }


    }// Adapter

    /**
     * Both lifecycle overrides only call the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
