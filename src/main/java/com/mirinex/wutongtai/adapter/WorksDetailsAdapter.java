/*
 * Shows a works details screen as one RecyclerView. The header holds the works' web page and
 * author, tags, like and comment counts and liker avatars; after it comes one row per comment,
 * then an optional footer. Positions map to types as header at 0, comments from 1 to the comment
 * count, and the footer right after, so a comment's index is its position minus one. The header
 * keeps setting up and loading its web page until the page reports progress, and links followed
 * inside the page open in BrowserActivity. User, follow and comment taps go to the
 * WorksActionListener, including taps from nested reply lists routed back through onClickUser; the
 * ZanUpdateListener and CommentCountListener receive the header's views after each header bind.
 */
package com.mirinex.wutongtai.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.loader.ImagePickerLoader;
import com.mirinex.wutongtai.model.WorksCommentModel;
import com.mirinex.wutongtai.model.WorksInfoModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.widgets.ChildListView;
import com.mirinex.wutongtai.widgets.CircleImageView;

import java.util.ArrayList;

/**
 * 评论adapter
 */
public class WorksDetailsAdapter extends RecyclerView.Adapter<WorksDetailsAdapter.WorksViewHolder> implements WorksReplyAdapter.UserClickListener {
    /**
     * Used for resources, preferences, image loading and starting activities from the header and
     * comment rows.
     */
    private Context context;
    private ArrayList<WorksCommentModel.DataBean.CommentBean> comments;
    /**
     * Read at bind time and again when the delayed web load runs, so a value set through
     * setWorksInfo before the load runs is the one used.
     */
    private WorksInfoModel.DataBean.WorksInfoBean worksInfo;
    /**
     * Called with no null check by the header and comment click listeners and by onClickUser, so
     * it must be set before the user can tap anything.
     */
    public WorksActionListener worksActionListener;
    public ZanUpdateListener zanListener;
    /**
     * Public; header binding calls it only when it is non-null, after the comment count has been
     * applied.
     */
    public CommentCountListener commentListener;
    /**
     * Kept at 1; onBindViewHolder treats position 0 as the header and subtracts 1 to get a comment
     * index, so both depend on this value.
     */
    private int headerCount = 1;
    /**
     * 1 keeps a footer row after the comments and 0 removes it; only setFooterVisible changes it.
     */
    private int footerCount = 1;
    private Intent browserIntent;
    /**
     * Set once the web page reports progress above 0; until then every header bind reconfigures
     * the WebView and schedules another load, and after that header binds skip this step.
     */
    private boolean detailsLoaded = false;
    /**
     * The shared ImagePicker instance, which the constructor gives an ImagePickerLoader.
     */
    private ImagePicker serviceManager;
    /**
     * Points to the join layout of the most recently created header holder.
     */
    private RelativeLayout joinLayout;

    /**
     * The model must carry data, since its works info is read right away.
     */
    public WorksDetailsAdapter(Context context, ArrayList<WorksCommentModel.DataBean.CommentBean> comments, WorksInfoModel model) {
        this.context = context;
        this.comments = comments;
        this.worksInfo = model.getData().getWorksInfo();
        browserIntent = new Intent(context, BrowserActivity.class);
        serviceManager = ImagePicker.getInstance();  //单例调用
        serviceManager.setLoader(new ImagePickerLoader());
    }

    @Override
    public int getItemCount() {
        // With 3 comments and the footer shown this is 5: header at 0, comments at 1 to 3, footer
        // at 4; with the footer hidden it is 4.
        return comments.size() + headerCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the header, 3 the footer and 1 a comment; with footerCount 0 the footer
        // position equals the item count, so it is never asked for.
        if (position < headerCount) {
            return 2;
        } else if (position == comments.size() + headerCount) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onClickUser(String memberId) {
        // Taps in reply lists reach here through WorksReplyAdapter and are passed on unchanged.
        worksActionListener.onClickUser(memberId);
    }

    public class WorksViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImage, headImage1;
        TextView nameText;
        TextView tagText;
        TextView withButton; //关注
        TextView commentCountText, goodsCountText, timeText, contentText;
        /**
         * Ten avatar slots for the header, filled from ivJoin1 to ivJoin10; other view types leave
         * them unset.
         */
        CircleImageView[] joinAvatars = new CircleImageView[10];
        ChildListView replyList; //回复列表
        LinearLayout commentCountLayout;
        RelativeLayout webLayout, userLayout;
        RelativeLayout joinLayout;
        ProgressBar webProgress;
        ImageView certificationIcon;

        WebView webView;

        public WorksViewHolder(View view, int viewType) {
            super(view);
            // Only the views of the given type are looked up; for a footer every field stays null,
            // and binding leaves footer rows alone.
            if (viewType == 1) {
                nameText = (TextView) view.findViewById(R.id.tvName);
                timeText = (TextView) view.findViewById(R.id.tvTime);
                contentText = (TextView) view.findViewById(R.id.tvComtent);
                headImage = (CircleImageView) view.findViewById(R.id.ivUserHead);
                headImage1 = (CircleImageView) view.findViewById(R.id.ivUserHead1);
                replyList = (ChildListView) view.findViewById(R.id.childListView);
            } else if (viewType == 2) {
                headImage = (CircleImageView) view.findViewById(R.id.ivUserHead);
                nameText = (TextView) view.findViewById(R.id.tvName);
                withButton = (TextView) view.findViewById(R.id.tvWith);
                tagText = (TextView) view.findViewById(R.id.tvTag);
                goodsCountText = (TextView) view.findViewById(R.id.tvGoodsCount);
                webView = (WebView) view.findViewById(R.id.webView);
                webLayout = (RelativeLayout) view.findViewById(R.id.webLayout);
                LinearLayout txtLayout = (LinearLayout) view.findViewById(R.id.txtLayout);
                ImageView coverImage = (ImageView) view.findViewById(R.id.ivPage);
                certificationIcon = (ImageView) view.findViewById(R.id.ivCertification);
                TextView titleText = (TextView) view.findViewById(R.id.tvTitle);
                TextView contentText = (TextView) view.findViewById(R.id.tvContent);
                webProgress = (ProgressBar) view.findViewById(R.id.webview_progress);
                commentCountLayout = (LinearLayout) view.findViewById(R.id.layoutCommentCount);
                userLayout = (RelativeLayout) view.findViewById(R.id.layoutUser);
                joinLayout = (RelativeLayout) view.findViewById(R.id.rlJoin);
                // The header's join layout is also stored on the adapter, replacing any earlier
                // header's layout.
                WorksDetailsAdapter.this.joinLayout = joinLayout;
                commentCountText = (TextView) view.findViewById(R.id.tvCommentCount);
                joinAvatars[0] = (CircleImageView) view.findViewById(R.id.ivJoin1);
                joinAvatars[1] = (CircleImageView) view.findViewById(R.id.ivJoin2);
                joinAvatars[2] = (CircleImageView) view.findViewById(R.id.ivJoin3);
                joinAvatars[3] = (CircleImageView) view.findViewById(R.id.ivJoin4);
                joinAvatars[4] = (CircleImageView) view.findViewById(R.id.ivJoin5);
                joinAvatars[5] = (CircleImageView) view.findViewById(R.id.ivJoin6);
                joinAvatars[6] = (CircleImageView) view.findViewById(R.id.ivJoin7);
                joinAvatars[7] = (CircleImageView) view.findViewById(R.id.ivJoin8);
                joinAvatars[8] = (CircleImageView) view.findViewById(R.id.ivJoin9);
                joinAvatars[9] = (CircleImageView) view.findViewById(R.id.ivJoin10);
            }
        }
    }

    /**
     * Changes only the count; the RecyclerView picks it up once the caller notifies the adapter of
     * the change.
     */
    public void setFooterVisible(boolean isVisiable) {
        if (isVisiable) {
            footerCount = 1;
        } else {
            footerCount = 0;
        }
    }

    /**
     * Replaces the header data used at the next bind; views already bound keep their content until
     * then.
     */
    public void setWorksInfo(WorksInfoModel.DataBean.WorksInfoBean worksInfo) {
        this.worksInfo = worksInfo;
    }

    @Override
    public WorksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_works_details_view, parent, false);
            return new WorksViewHolder(view, 1);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header_works_details, parent, false);
            return new WorksViewHolder(view, 2);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            return new WorksViewHolder(view, 3);
        }
        // getItemViewType only returns 1, 2 or 3, so those values never reach this return.
        return null;
    }

    @Override
    public void onBindViewHolder(final WorksViewHolder holder, final int position) {
        // Position 0 is the header; the footer position matches neither branch, so footer rows
        // stay as inflated.
        if (position == 0) {
            holder.webLayout.setVisibility(View.VISIBLE);
            // The WebView is set up and a load scheduled only while detailsLoaded is false; a
            // rebind before the page reports progress repeats the setup and the load.
            if (!detailsLoaded) {
                // Not focusable, so the embedded page does not take focus within the list.
                holder.webView.setFocusable(false);
                //WebSettings==================
                WebSettings webSettings = holder.webView.getSettings();
                //开启自适应屏幕
                webSettings.setUseWideViewPort(true);
                // Wide viewport plus overview mode fits the page to the WebView's width; zoom
                // controls and zoom support are turned off.
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setJavaScriptEnabled(true);    //js
                // Pages are always fetched from the network, never from the cache.
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置缩放
                webSettings.setSupportZoom(false);
                // Before KitKat, images are held back until onPageFinished turns automatic loading
                // on, so the page renders before its images load.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//Android4.4以上
                    webSettings.setLoadsImagesAutomatically(true);
                } else {
                    webSettings.setLoadsImagesAutomatically(false);
                }
                //UA
                webSettings.setUserAgentString(holder.webView.getSettings().getUserAgentString() + "wutongtaiApp_Android");
                //WebViewClient=================
                holder.webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Logger.logDebug("WorksDetailsAdapter", "onPageFinished====OK");
                        // Turns image loading on in the pre-KitKat case, where it was disabled; on
                        // other versions it is already on.
                        if (!view.getSettings().getLoadsImagesAutomatically()) {
                            view.getSettings().setLoadsImagesAutomatically(true);
                        }
                        // The progress bar is hidden 800 ms after the page finishes.
                        holder.webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.webProgress.setVisibility(View.INVISIBLE);
                            }
                        }, 800);
                    }

                    // This overload is called from API 23 onward; errors are only logged and the
                    // page is left as it is.
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        try {
                            //错误码
                            Logger.logVerbose("WorksDetailsAdapter", error.getErrorCode() + "========" + error.getDescription().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        //在浏览器页面中打开链接
                        browserIntent.putExtra("browser_url", url);
                        context.startActivity(browserIntent);
                        // Returning true keeps the WebView on the details page; the link has
                        // already gone to BrowserActivity through the shared intent, whose
                        // browser_url is overwritten for each link.
                        return true;
                    }
                });
                //WebChromeClient=================
                holder.webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        Logger.logDebug("WorksDetailsAdapter", "onProgressChanged====" + newProgress);
                        // Any progress above 0 marks the details as loaded, so later header binds
                        // skip the setup and load.
                        if (newProgress > 0) {
                            detailsLoaded = true;
                        }
                    }
                });
                // With no detail URL, the page comes from WORKS_DETAIL_URL with the works id and
                // current member id appended; otherwise the given URL is loaded. Either way the
                // load runs 80 ms later from the WebView's queue and reads worksInfo at that
                // moment.
                if (TextUtils.isEmpty(worksInfo.getDetailUrl())) {
                    holder.webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String detaUrl = ApiUrls.WORKS_DETAIL_URL + worksInfo.getWorksId() + "&memberId=" + UserPrefs.getMemberId(context);
                            Logger.logDebug("WorksDetailsAdapter", "detaUrl==eeeeee==" + detaUrl);
                            holder.webView.loadUrl(detaUrl);
                        }
                    }, 80);
                } else {
                    holder.webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logDebug("WorksDetailsAdapter", "detaUrl==aaaaaa==" + worksInfo.getDetailUrl());
                            holder.webView.loadUrl(worksInfo.getDetailUrl());
                        }
                    }, 80);

                }
            }
            // The author block is hidden when the signed-in member is the author; the stored
            // member id string is compared with the author id converted to a string.
            if (UserPrefs.getMemberId(context).equals(String.valueOf(worksInfo.getMemberId()))) {
                holder.userLayout.setVisibility(View.GONE);
            } else {
                //用户信息
                ImageDisplayUtil.loadGlideImage(context, (worksInfo.getHeadImgUrl()), holder.headImage);
                // isAuth 1 shows the certification badge; any other value hides it.
                if (1 == worksInfo.getIsAuth()) {
                    holder.certificationIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.certificationIcon.setVisibility(View.GONE);
                }
                holder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        worksActionListener.onClickUser(String.valueOf(worksInfo.getMemberId()));
                    }
                });
                holder.nameText.setText(worksInfo.getNickName());
                // toMemberStatus 1 styles the button as already followed in grey; other values
                // show the yellow follow style. The button is passed to onClickWith, so the
                // listener can restyle it.
                if (1 == worksInfo.getToMemberStatus()) {
                    holder.withButton.setText(context.getString(R.string.designer_with_already));
                    holder.withButton.setTextColor(context.getResources().getColor(R.color.text_default_6));
                    holder.withButton.setBackgroundResource(R.drawable.btn_with_g);
                } else {
                    holder.withButton.setText(context.getString(R.string.designer_with));
                    holder.withButton.setTextColor(context.getResources().getColor(R.color.yellow));
                    holder.withButton.setBackgroundResource(R.drawable.btn_with_y);
                }
                holder.withButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        worksActionListener.onClickWith(worksInfo.getMemberId(), holder.withButton);
                    }
                });
                holder.userLayout.setVisibility(View.VISIBLE);
            }
            //标签
            if (worksInfo.getTags() != null && worksInfo.getTags().size() > 0) {
                StringBuilder sbb = new StringBuilder();
                for (int i = 0; i < worksInfo.getTags().size(); i++) {
                    sbb.append(worksInfo.getTags().get(i).getTagName() + "  ");
                }
                holder.tagText.setText(sbb.toString());
                holder.tagText.setVisibility(View.VISIBLE);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

            //评论数量
            if (worksInfo.getCommentCount() > 0) {
                // The count is formatted into the comment_count string; a count of 0 hides the
                // whole layout.
                holder.commentCountText.setText(String.format(context.getString(R.string.comment_count), worksInfo.getCommentCount()));
                holder.commentCountLayout.setVisibility(View.VISIBLE);
            } else {
                holder.commentCountLayout.setVisibility(View.GONE);
            }
            // Called after the count is applied, so the listener receives the views as bound here
            // and may change them.
            if (commentListener != null) {
                commentListener.updateCommentCount(holder.commentCountLayout, holder.commentCountText);
            }
            //赞数量
            if (worksInfo.getGoodCount() > 0) {
                // Likes follow the same rule: a count of 0 hides the count text.
                holder.goodsCountText.setText(String.format(context.getString(R.string.works_zan_count), worksInfo.getGoodCount()));
                holder.goodsCountText.setVisibility(View.VISIBLE);
            } else {
                holder.goodsCountText.setVisibility(View.GONE);
            }
            //参与者
            if (worksInfo.getGoodMember() != null && worksInfo.getGoodMember().size() > 0) {
                // The liker list must be an ArrayList for this cast, and at most its first 10
                // entries get an avatar.
                ArrayList<WorksInfoModel.DataBean.WorksInfoBean.GoodMemberBean> goodMembers = (ArrayList<WorksInfoModel.DataBean.WorksInfoBean.GoodMemberBean>) worksInfo.getGoodMember();
                // All ten slots are visited so that slots left from an earlier bind are hidden:
                // with 3 likers, slots 0 to 2 show and 3 to 9 are GONE; with 15 likers, only the
                // first 10 show.
                for (int i = 0; i < 10; i++) {
                    if (i < goodMembers.size()) {
                        ImageDisplayUtil.loadGlideImage(context, goodMembers.get(i).getHeadImg(), holder.joinAvatars[i]);
                        holder.joinAvatars[i].setVisibility(View.VISIBLE);
                    } else {
                        holder.joinAvatars[i].setVisibility(View.GONE);
                    }
                }
                holder.joinLayout.setVisibility(View.VISIBLE);
            } else {
                holder.joinLayout.setVisibility(View.GONE);
            }

            // The like views are handed over after binding, so the listener can update them
            // directly.
            if (zanListener != null) {
                zanListener.onUpdateZanListener(holder.goodsCountText, holder.joinLayout, holder.joinAvatars);
            }
        } else if (position < comments.size() + headerCount) {
            final WorksCommentModel.DataBean.CommentBean commentBean = comments.get(position - 1);
            //评论
            holder.headImage.setVisibility(View.VISIBLE);
            holder.headImage1.setVisibility(View.GONE);
            ImageDisplayUtil.displayImage(commentBean.getHeadImg(), holder.headImage);
            holder.nameText.setText(commentBean.getFromWho());
            holder.timeText.setText(commentBean.getPostTime());
            holder.contentText.setText(commentBean.getContent());
            if (commentBean.getReply() != null && commentBean.getReply().size() > 0) {
                holder.replyList.setVisibility(View.VISIBLE);
                // A new reply adapter is built on each bind, and its user taps come back through
                // this adapter's onClickUser.
                WorksReplyAdapter replyAdapter = new WorksReplyAdapter(context, (ArrayList<WorksCommentModel.DataBean.CommentBean>) commentBean.getReply());
                holder.replyList.setAdapter(replyAdapter);
                replyAdapter.setListener(WorksDetailsAdapter.this);
            } else {
                holder.replyList.setVisibility(View.GONE);
            }
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    worksActionListener.onClickUser(commentBean.getMemberId());
                }
            });
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    worksActionListener.onClickUser(commentBean.getMemberId());
                }
            });
            // A row tap needs a login: a logged-out user goes to LoginGuideActivity, and otherwise
            // onClickItem gets the comment index captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserPrefs.isLogin(context)) {
                        context.startActivity(new Intent(context, LoginGuideActivity.class));
                        return;
                    }
                    worksActionListener.onClickItem(position - 1);
                }
            });
        }
    }

    public void setWorksActionListener(WorksActionListener worksActionListener) {
        this.worksActionListener = worksActionListener;
    }

    public void setZanListener(ZanUpdateListener listener) {
        this.zanListener = listener;
    }


    /**
     * onClickItem gets a comment index, onClickWith the author id and the follow button, and
     * onClickUser a member id from the header, a comment or a reply.
     */
    public interface WorksActionListener {
        void onClickItem(int position);

        void onClickWith(int userId, TextView withTxt);

        void onClickUser(String userId);
    }

    /**
     * Receives the header's like count text, join layout and avatar slots after each header bind.
     */
    public interface ZanUpdateListener {
        void onUpdateZanListener(TextView goodCountText, RelativeLayout joinLayout, CircleImageView[] joinAvatars);
    }

    /**
     * Receives the header's comment count layout and text after each header bind.
     */
    public interface CommentCountListener {
        void updateCommentCount(LinearLayout commentCountLayout, TextView commentCountText);
    }
}
