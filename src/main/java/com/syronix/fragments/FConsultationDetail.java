/*
 * Shows one consultation, looked up by the "id" argument, and lets the user like it, store it,
 * mark it resolved or ask a follow-up question. onCreateView binds the views and starts
 * ConsultationOperationTask, whose onPostExecute fills the text, image and answer lists and
 * counters and wires the like and store blocks. ConsultationStateSetingTask marks the consultation
 * resolved and swaps the resolve controls for the resolved marker. Like and store taps update the
 * screen and the shared PSFlag at once while PraiseTask or StoreTask sends the change in the
 * background. The fetch and resolve tasks share the one progressDialog field, each creating it in
 * onPreExecute and dismissing it in onPostExecute.
 */
package com.syronix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.activity.share.ImageViewActivity;
import com.syronix.adapter.share.ConsultationAnswerAdapter;
import com.syronix.adapter.share.ConsultationImageAdapter;
import com.syronix.fragment.share.MyFragment;
import com.syronix.logics.ConsultationLogic;
import com.syronix.logics.JConsultationLogic;
import com.syronix.models.Consultation;
import com.syronix.models.Image;
import com.syronix.models.PSFlag;
import com.syronix.nongcaibao.ApplyConsultationActivity;
import com.syronix.nongcaibao.LoginActivity;
import com.syronix.nongcaibao.R;
import com.syronix.utils.Global;
import com.syronix.views.LinearLayoutForListView;

import java.util.List;

/**
 * Acts as the answer adapter's listener so that taps on answer images reach ImageClicked.
 */
public class FConsultationDetail extends BaseFragment
		implements ConsultationAnswerAdapter.OnConsultationAnswerAdapterListener {
	private ProgressDialog progressDialog;
	private LinearLayoutForListView image_list;
	private LinearLayoutForListView answer_list;

	private TextView title;
	private TextView content;
	private TextView dateView;
	private LinearLayout resolveContainer;
	private Button appendAskButton;
	private ImageView resolvedImageView;

	/**
	 * Local like/store flags and counts, seeded from the fetched consultation and changed on each
	 * tap, so repeated taps toggle from the current screen state rather than from the fetched
	 * values.
	 */
	private PSFlag ps = new PSFlag();
	private LinearLayout storeBlock;
	private LinearLayout praiseBlock;
	private ImageView storeButton;
	private ImageView praiseButton;
	private TextView storeCount;
	private TextView praiseCount;

	//标题
	private ImageButton mBtnBack;
	private TextView mTitleTextView;

	/**
	 * Contract the host activity may implement; onAttach stores it in callback.
	 */
	public interface OnConsultationDetailListener {
		void AskQuestionClicked(String consultationId);
	}

	private OnConsultationDetailListener callback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_consultation_detail, container, false);

		image_list = (LinearLayoutForListView) view.findViewById(R.id.image_list);
		answer_list = (LinearLayoutForListView) view.findViewById(R.id.answer_list);

		title = (TextView) view.findViewById(R.id.title);
		content = (TextView) view.findViewById(R.id.content);
		dateView = (TextView) view.findViewById(R.id.date_view);

		resolveContainer = (LinearLayout) view.findViewById(R.id.resove_container_view);
		appendAskButton = (Button) view.findViewById(R.id.append_ask_button);
		resolvedImageView = (ImageView) view.findViewById(R.id.resolved_image_view);

		storeBlock = (LinearLayout) view.findViewById(R.id.store_block1);
		praiseBlock = (LinearLayout) view.findViewById(R.id.praise_block1);
		storeButton = (ImageView) view.findViewById(R.id.store_button1);
		praiseButton = (ImageView) view.findViewById(R.id.praise_button1);
		praiseCount = (TextView) view.findViewById(R.id.praise_count1);
		storeCount = (TextView) view.findViewById(R.id.store_count1);

		//标题部分处理
		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		// The arguments must supply "name" for the header and "id" for every fetch and update
		// below; "from" is read later to choose which controls show.
		mTitleTextView.setText(getArguments().getString("name"));

		mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// Opens the question form with from=1 and this consultation's id; request code 1 goes
		// through the fragment's own startActivityForResult.
		appendAskButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ApplyConsultationActivity.class);
				intent.putExtra("from", 1);
				intent.putExtra("id", getArguments().getString("id"));
				startActivityForResult(intent, 1);
			}
		});

		Button resolvedButton = (Button) view.findViewById(R.id.resolved_button);
		resolvedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task per click, since an AsyncTask instance can be executed only once.
				ConsultationStateSetingTask task = new ConsultationStateSetingTask();
				task.execute(getArguments().getString("id"));
			}
		});

		// Initial load; handleActivityResult runs a fresh task to reload the same consultation.
		ConsultationOperationTask task = new ConsultationOperationTask();
		task.execute(getArguments().getString("id"));

		return view;
	}

	/**
	 * Reloads whenever resultCode is RESULT_OK; requestCode and data are not checked.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			ConsultationOperationTask task = new ConsultationOperationTask();
			task.execute(getArguments().getString("id"));
		}
	}

	@Override
	public void ImageClicked(Image image) {
		Intent intent = new Intent(getActivity(), ImageViewActivity.class);
		intent.putExtra("url", Global.getJBaseUrl() + image.getPath());
		getActivity().startActivity(intent);
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException when the activity does not implement the interface;
		// it is swallowed, so callback stays null.
		try {
			callback = (OnConsultationDetailListener) activity;
		} catch (Exception e) {

		}
		super.onAttach(activity);

	}

	/**
	 * Marks the consultation resolved through ConsultationLogic; the result is true only when
	 * setAsResolved returns without throwing.
	 */
	class ConsultationStateSetingTask extends AsyncTask<String, android.R.integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			Boolean result;
			try {
				ConsultationLogic logic = new ConsultationLogic();
				logic.setAsResolved(params[0]);
				result = true;
			} catch (Exception e) {
				showErrorMessage(getResources().getString(R.string.fail_set_resolve_consultation), e);
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// On failure the dialog still closes and the resolve controls stay as they were.
			if (result) {
				resolvedImageView.setVisibility(View.VISIBLE);
				resolveContainer.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.commiting_consultation_status));
			progressDialog.show();
			super.onPreExecute();
		}

	}

	/**
	 * Fetches the full consultation through JConsultationLogic and renders it; a null result means
	 * the fetch threw.
	 */
	class ConsultationOperationTask extends AsyncTask<String, android.R.integer, Consultation> {
		@Override
		protected Consultation doInBackground(String... params) {
			Consultation result = null;
			try {
				JConsultationLogic logic = new JConsultationLogic();
				result = logic.getConsultation(params[0]);
			} catch (Exception e) {
				showErrorMessage(getResources().getString(R.string.fail_fetch_consultation), e);
			}

			return result;
		}

		@Override
		protected void onPostExecute(final Consultation result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// the error has already been reported in doInBackground
			if (result == null) {
				return;
			}

			// Both adapters are built straight from the fetched consultation's image and answer
			// lists.
			ConsultationImageAdapter consultationImageAdapter = new ConsultationImageAdapter(getActivity(),
					result.getImages());
			ConsultationAnswerAdapter consultationAnswerAdapter = new ConsultationAnswerAdapter(getActivity(),
					result.getAnswers());
			consultationAnswerAdapter.setOnConsultationAnswerAdapterListener(FConsultationDetail.this);

			image_list.setAdapter(consultationImageAdapter);
			// The clicked position indexes result.getImages(), the same list the image adapter was
			// built from, so rows and images line up.
			image_list.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
				@Override
				public void onItemClicked(View v, Object object, int position) {
					List<Image> list = result.getImages();
					Image image = list.get(position);
					Intent intent = new Intent(getActivity(), ImageViewActivity.class);
					intent.putExtra("url", Global.getJBaseUrl() + image.getPath());
					getActivity().startActivity(intent);
				}
			});
			answer_list.setAdapter(consultationAnswerAdapter);

			title.setText(result.getSubject());
			content.setText(result.getContent());
			dateView.setText(result.getDatetime());
			// The counts are shown and also copied into ps, which the click handlers below change.
			praiseCount.setText(result.getPraiseCount().toString());
			storeCount.setText(result.getStoreCount().toString());
			ps.setPraiseFlag(result.getIsPraised());
			ps.setStoreFlag(result.getIsStored());
			ps.setPraiseCount(result.getPraiseCount());
			ps.setStoreCount(result.getStoreCount());

			// Only the pressed icon is set here; when not praised the layout's default background
			// stays.
			if (ps.getPraiseFlag())
				praiseButton.setBackgroundResource(R.drawable.zs_dianzan_dj);

			praiseBlock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When logged in, the request is sent and the icon and count flip at once,
					// without waiting for PraiseTask. Example: count 5, not praised; one tap shows
					// 6 with the pressed icon, a second tap shows 5 again.
					if (Global.getLoginUser() != null) {
						String cid = result.getId();
						PraiseTask praiseT = new PraiseTask();
						// Consultation id first, expert id second, matching params[0] and
						// params[1] in PraiseTask.
						praiseT.execute(cid, result.getExpertId());

						if (ps.getPraiseFlag()) {
							praiseButton.setBackgroundResource(R.drawable.zs_dianzan);
							ps.setPraiseCount(ps.getPraiseCount() - 1);
							praiseCount.setText(ps.getPraiseCount().toString());
							ps.setPraiseFlag(false);
						} else {
							praiseButton.setBackgroundResource(R.drawable.zs_dianzan_dj);
							ps.setPraiseCount(ps.getPraiseCount() + 1);
							praiseCount.setText(ps.getPraiseCount().toString());
							ps.setPraiseFlag(true);
						}
					} else {
						// Not logged in: a one-button dialog starts LoginActivity through the host
						// activity's startActivityForResult with MyFragment.ACTION_RELOAD, so that
						// result goes to the activity rather than to this fragment.
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(getResources().getString(com.syronix.uishare.R.string.login_first));
						builder.setNegativeButton(getResources().getString(com.syronix.uishare.R.string.login),
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								getActivity().startActivityForResult(intent,MyFragment.ACTION_RELOAD);
							}
						});
						builder.show();
					}

				}
			});

			if (ps.getStoreFlag())
				storeButton.setBackgroundResource(R.drawable.zs_shoucang_dj);
			storeBlock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle as praise, except StoreTask needs only the consultation id.
					if (Global.getLoginUser() != null) {
						String cid = result.getId();
						StoreTask storeT = new StoreTask();
						storeT.execute(cid);
						if (ps.getStoreFlag()) {
							storeButton.setBackgroundResource(R.drawable.zs_shoucang);
							ps.setStoreCount(ps.getStoreCount() - 1);
							storeCount.setText(ps.getStoreCount().toString());
							ps.setStoreFlag(false);
						} else {
							storeButton.setBackgroundResource(R.drawable.zs_shoucang_dj);
							ps.setStoreCount(ps.getStoreCount() + 1);
							storeCount.setText(ps.getStoreCount().toString());
							ps.setStoreFlag(true);
						}
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(getResources().getString(com.syronix.uishare.R.string.login_first));
						builder.setNegativeButton(getResources().getString(com.syronix.uishare.R.string.login),
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								getActivity().startActivityForResult(intent,MyFragment.ACTION_RELOAD);
							}
						});
						builder.show();
					}

				}
			});

			// Bundle.getInt returns 0 when "from" is absent. Traces: from=2 hides the resolve
			// controls and leaves the resolved marker as laid out; from=0 hides them; any other
			// value shows them unless the status is 1.
			Integer from = getArguments().getInt("from");
			if (from == 2) {
				resolveContainer.setVisibility(View.GONE);
			} else {
				if (from == 0) {
					resolveContainer.setVisibility(View.GONE);
				} else {
					resolveContainer.setVisibility(View.VISIBLE);
				}

				// Status 1 overrides the choice above: the resolved marker shows and the resolve
				// controls hide, so a resolved consultation cannot be resolved again. Example:
				// from=1, status 0 leaves the controls visible and the marker hidden.
				if (result.getStatus().equals(1)) {
					resolvedImageView.setVisibility(View.VISIBLE);
					resolveContainer.setVisibility(View.GONE);
				} else {
					resolvedImageView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.fetching_consultation));
			progressDialog.show();
			super.onPreExecute();
		}

	}

	/**
	 * Sends the store toggle; the result from store, or 0 on failure, is not read, as the click
	 * handler has already updated the screen.
	 */
	class StoreTask extends AsyncTask<String, android.R.integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			Integer result;
			try {
				String cid = params[0];
				JConsultationLogic logic = new JConsultationLogic();
				result = logic.store(cid);
			} catch (Exception e) {
				showErrorMessage(e.getMessage(), e);
				result = 0;
			}
			return result;
		}
	}

	/**
	 * Sends the praise toggle with consultation and expert ids; as with StoreTask, the screen is
	 * updated by the click handler, not from this result.
	 */
	class PraiseTask extends AsyncTask<String, android.R.integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			Integer result;
			try {
				String cid = params[0];
				String expertId = params[1];
				JConsultationLogic logic = new JConsultationLogic();
				result = logic.praise(cid, expertId);
			} catch (Exception e) {
				showErrorMessage(e.getMessage(), e);
				result = 0;
			}
			return result;
		}
	}
}
