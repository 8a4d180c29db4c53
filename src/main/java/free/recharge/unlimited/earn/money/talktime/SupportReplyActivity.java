/*
 * Shows one support ticket as a list: a header with the ticket's subject, description, time,
 * open/close button and up to five attachments, followed by the chat replies. On creation the
 * ticket id from the launching intent is posted to the server, and the parsed TicketReply is kept
 * in data, which fillHeader and the later handlers read and update. The user can post a reply with
 * at most one picked file below 5 MB, switch the ticket between open and close, and tap an
 * attachment to download it into Constant.ATTACH_DIR and open it in a viewer. A ViewFlipper
 * switches between the reply pane (child 0) and the attachment pane (child 1), and
 * refreshRemoveStatus keeps both panes in step with the file held in fileUri.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.smoothprogressbar.SmoothProgressDrawable;
import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.adapter.TicketReplyAdapter;
import free.recharge.unlimited.earn.money.talktime.downloadimage.AsyncListener;
import free.recharge.unlimited.earn.money.talktime.downloadimage.DownloadFile;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.MyQueue;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.object.TicketList;
import free.recharge.unlimited.earn.money.talktime.object.TicketReply;
import free.recharge.unlimited.earn.money.talktime.object.TicketReplyChat;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncProgressDialog;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Constant;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.UriHelper;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Activity for showing user ticket Reply.
 */
public class SupportReplyActivity extends SlidingBaseFragmentActivity {

	// Initialize Tag
	private String TAG = this.getClass().getSimpleName();

	public static final int REQ_SUPPORT = 5487;
	/**
	 * Request code passed to the chooser in showFileChooser and matched in onActivityResult to
	 * recognise the picked file.
	 */
	private static final int FILE_SELECT_CODE = 0;

	// UI Controls
	ViewFlipper vfTktReply;
	ListView lvTicketReply;
	TableLayout tablellTktAttach;
	TableRow rowllTktAttach01, rowllTktAttach23, rowllTktAttach4;
	EditText editTktComment;
	LinearLayout llTktAttach0, llTktAttach1, llTktAttach2, llTktAttach3,
			llTktAttach4;
	TextView tvTktTitle, tvTktDesc, tvTktTime;
	TextView tvTktAttach0, tvTktAttach1, tvTktAttach2, tvTktAttach3,
			tvTktAttach4, tvSupportAttach, tvSupportAttach1;
	Button btnTktReopen, btnSupportBrowse, btnSupportDone;
	LinearLayout laySupportAttach1;
	ImageView imgSupportAttRemove1;

	// Initialize objects
	File fileUri;
	AsyncProgressDialog ad;
	TicketReplyAdapter adapter;
	/**
	 * Last ticket parsed from the server; null until the first successful load, after which
	 * fillHeader, the status toggle and the reply handler read and change it.
	 */
	TicketReply data;
	ProgressBar progressBar;
	/**
	 * Ticket id sent with every request; stays empty if the launching intent carries no "tid"
	 * extra.
	 */
	String tid = "";

	/**
	 * 
	 * Called when the activity is first created.
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initIntentParams must run before init below, because init ends by requesting the ticket
		// with tid; reversing them would post an empty id.
		super.onCreate(savedInstanceState);

		// Inflate layout for this screen
		setContentView(R.layout.support_replay);

		// Initialize the parameters passed from Other activity
		initIntentParams();

		// Load Slide-Menu
		initSlidingMenu();

		// Hide menu button
		initMenuButton(false);

		// Initialize UI controls
		init();

		// Load G-Add
		if (Utils.isInternetConnected(getActivity())) {
			loadGoogleBannerAdd();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Initialize Progress Bar
	 */
	public void initProgress() {
		// Built only once; later calls reuse the same bar. The smooth drawable is installed as the
		// indeterminate drawable but stays idle until setProgress(true) turns indeterminate mode
		// on.
		if (progressBar == null) {
			// get the progress bar
			progressBar = (ProgressBar) findViewById(R.id.progress_native);
			// indeterminate drawable
			progressBar
					.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(
							getActivity()).interpolator(
							new AccelerateInterpolator()).build());
			// default progress
			progressBar.setIndeterminate(false);
		}
	}

	/**
	 * Set hide or Show Progress Bar
	 */
	public void setProgress(boolean val) {
		// Indeterminate mode serves as the busy indicator: true starts the animation and false
		// stops it. The catch covers calls made before initProgress has found the bar, while
		// progressBar is still null.
		try {
			if (val) {
				progressBar.setIndeterminate(true);
			} else {
				progressBar.setIndeterminate(false);
			}
		} catch (Exception ex) {
			Debug.PrintException(ex);
		}
	}

	/**
	 * Initialize the parameters passed from Other activity
	 */
	private void initIntentParams() {
		try {
			// The extra is read only when it exists, so tid keeps its empty default otherwise.
			if (getIntent().getExtras() != null
					&& getIntent().getExtras().containsKey("tid")) {
				tid = getIntent().getStringExtra("tid");
			}
		} catch (Exception ex) {
			Debug.PrintException(ex);
		}
	}

	/**
	 * initialize controls
	 */
	private void init() {

		// Initialize Progress bar
		initProgress();

		// Set Screen Title
		setTitleText((TextView) findViewById(R.id.tvTitleText),
				R.string.title_ticket_reply);

		// Initialize Adapter
		adapter = new TicketReplyAdapter(getActivity(), downloadClickListener);

		// Initialize UI controls
		vfTktReply = (ViewFlipper) findViewById(R.id.vfTktReply);
		// The header is added in initHeader before setAdapter, which older Android releases
		// require. Because of the header, list positions are one ahead of the adapter's item
		// positions.
		lvTicketReply = (ListView) findViewById(R.id.lvTicketReply);

		// Add Header
		initHeader();

		// Assign adapter on list
		lvTicketReply.setAdapter(adapter);

		editTktComment = (EditText) findViewById(R.id.editTktComment);
		ImageView btnTktCommentReply = (ImageView) findViewById(R.id.btnTktCommentReply);
		// Both icons are tinted by multiplying their pixels with the color, so white areas take
		// the color and dark areas stay dark.
		btnTktCommentReply.setColorFilter(Color.parseColor("#55ACEE"),
				PorterDuff.Mode.MULTIPLY);
		btnTktCommentReply.setOnClickListener(replyTicketListener);
		ImageView btnTktCommentAttch = (ImageView) findViewById(R.id.btnTktCommentAttch);
		btnTktCommentAttch.setColorFilter(Color.parseColor("#55ACEE"),
				PorterDuff.Mode.MULTIPLY);
		btnTktCommentAttch.setOnClickListener(attachTicketListener);

		// Resets the attachment pane to its empty state before the first load is sent.
		initAttachment();

		// Load data from server
		getTicketReplay();
	}

	/**
	 * initialize list header
	 */
	private void initHeader() {
		// Every attachment slot shares downloadClickListener, which reads the full attachment
		// string that fillHeader stores as the slot's tag.
		View headerView = getLayoutInflater().inflate(
				R.layout.support_replay_header, null);
		tvTktTitle = (TextView) headerView.findViewById(R.id.tvTktTitle);
		tvTktDesc = (TextView) headerView.findViewById(R.id.tvTktDesc);
		tvTktTime = (TextView) headerView.findViewById(R.id.tvTktTime);
		btnTktReopen = (Button) headerView.findViewById(R.id.btnTktReopen);
		// The button's tag, set by fillHeader, decides whether a tap closes or reopens the ticket;
		// it is null until the first load, so taps before then do nothing.
		btnTktReopen.setOnClickListener(tktStatusTicketListener);
		tablellTktAttach = (TableLayout) headerView
				.findViewById(R.id.tablellTktAttach);
		rowllTktAttach01 = (TableRow) headerView
				.findViewById(R.id.rowllTktAttach01);
		rowllTktAttach23 = (TableRow) headerView
				.findViewById(R.id.rowllTktAttach23);
		rowllTktAttach4 = (TableRow) headerView
				.findViewById(R.id.rowllTktAttach4);
		llTktAttach0 = (LinearLayout) headerView
				.findViewById(R.id.llTktAttach0);
		llTktAttach1 = (LinearLayout) headerView
				.findViewById(R.id.llTktAttach1);
		llTktAttach2 = (LinearLayout) headerView
				.findViewById(R.id.llTktAttach2);
		llTktAttach3 = (LinearLayout) headerView
				.findViewById(R.id.llTktAttach3);
		llTktAttach4 = (LinearLayout) headerView
				.findViewById(R.id.llTktAttach4);
		tvTktAttach0 = (TextView) headerView.findViewById(R.id.tvTktAttach0);
		tvTktAttach1 = (TextView) headerView.findViewById(R.id.tvTktAttach1);
		tvTktAttach2 = (TextView) headerView.findViewById(R.id.tvTktAttach2);
		tvTktAttach3 = (TextView) headerView.findViewById(R.id.tvTktAttach3);
		tvTktAttach4 = (TextView) headerView.findViewById(R.id.tvTktAttach4);
		llTktAttach0.setOnClickListener(downloadClickListener);
		llTktAttach1.setOnClickListener(downloadClickListener);
		llTktAttach2.setOnClickListener(downloadClickListener);
		llTktAttach3.setOnClickListener(downloadClickListener);
		llTktAttach4.setOnClickListener(downloadClickListener);
		lvTicketReply.addHeaderView(headerView);
	}

	/**
	 * Three views open the file chooser: the browse button and both file-name labels.
	 * refreshRemoveStatus later swaps the browse button's listener to removeClickListener while a
	 * file is held.
	 */
	private void initAttachment() {
		btnSupportBrowse = (Button) findViewById(R.id.btnSupportBrowse);
		btnSupportBrowse.setOnClickListener(photoClickListener);
		tvSupportAttach = (TextView) findViewById(R.id.tvSupportAttach);
		tvSupportAttach.setOnClickListener(photoClickListener);
		btnSupportDone = (Button) findViewById(R.id.btnSupportDone);
		btnSupportDone.setOnClickListener(doneClickListener);
		laySupportAttach1 = (LinearLayout) findViewById(R.id.laySupportAttach1);
		imgSupportAttRemove1 = (ImageView) findViewById(R.id.imgSupportAttRemove1);
		imgSupportAttRemove1.setOnClickListener(removeClickListener);
		tvSupportAttach1 = (TextView) findViewById(R.id.tvSupportAttach1);
		tvSupportAttach1.setOnClickListener(photoClickListener);

		refreshRemoveStatus();
	}

	/**
	 * Option for select New attachment.
	 */
	private void showFileChooser() {
		// Check the permission for read sd card
		if (mPermission.canReadWritePermission(getActivity())) {
			// GET_CONTENT with any MIME type and the openable category asks for a file that can be
			// read as a stream; the result comes back in onActivityResult under FILE_SELECT_CODE.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);

			try {
				startActivityForResult(
						Intent.createChooser(intent, "Select a File to Upload"),
						FILE_SELECT_CODE);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "Please install a File Manager.",
						Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				Toast.makeText(this, "Please install a File Manager.",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// Without read/write permission the picker is not opened; only the permission dialog
			// is shown.
			mPermission.openReadWritePermissionDialog(getActivity());
		}
	}

	/**
	 * Refresh UI based on attachment select or unselect
	 */
	private void refreshRemoveStatus() {
		// With no file the pane is reset and the browse button picks a file; with a file both
		// labels show its name and the same button becomes a remove button. The summary row
		// laySupportAttach1 appears only while the reply pane (child 0) is displayed, because the
		// attachment pane already shows the name.
		if (fileUri == null) {
			laySupportAttach1.setVisibility(View.GONE);
			tvSupportAttach.setText("");
			tvSupportAttach1.setText("");
			btnSupportBrowse.setText(R.string.btn_browse);
			btnSupportBrowse.setOnClickListener(photoClickListener);
		} else {
			if (vfTktReply.getDisplayedChild() == 0) {
				laySupportAttach1.setVisibility(View.VISIBLE);
			} else {
				laySupportAttach1.setVisibility(View.GONE);
			}
			tvSupportAttach.setText(fileUri.getName());
			tvSupportAttach1.setText(fileUri.getName());
			btnSupportBrowse.setText(R.string.btn_remove);
			btnSupportBrowse.setOnClickListener(removeClickListener);
		}
	}

	View.OnClickListener downloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the server's attachment string; the part after the first "@@@" becomes
			// the local file name, so the string must contain that separator.
			String url = (String) v.getTag();

			// Check the directory eaxist in sd card
			File dir = new File(Constant.ATTACH_DIR);
			boolean fileCreated = true;
			if (!dir.exists()) {
				// If the directory cannot be created the click is dropped without any message.
				fileCreated = dir.mkdirs();
			}

			if (fileCreated) {
				if (url != null) {
					// show download option to download
					// attachment from url
					File file = new File(dir, url.split("@@@")[1]);
					// A name that resolves outside the attachment folder, for example through
					// "..", makes the click return without downloading.
					if (!isInsideDir(dir, file)) {
						return;
					}
					// A file already on disk is opened straight away; otherwise the user confirms
					// first, and the MyQueue carries the target path and the full tagged string to
					// the downloader.
					if (file.exists()) {
						// if file is already downloaded then show option
						showDownload(file.getAbsolutePath());
					} else {
						// otherwise confirm for download file
						// first create queue object to store
						// information persession
						MyQueue queue = new MyQueue();
						queue.file_path = file.getAbsolutePath();
						queue.file_url = url;
						// Confirm for download attachment from
						// server
						confirmAttachDownload(getActivity(), queue);
					}
				} else {
					Toast.makeText(getActivity(), "no url", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	/**
	 * Compares canonical paths, so "." and ".." segments and symbolic links are resolved first.
	 * The separator is appended so a sibling such as attachX is not taken as inside attach, and
	 * dir itself does not count as inside. Any IOException while resolving yields false.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException ex) {
			Debug.PrintException(ex);
			return false;
		}
	}

	View.OnClickListener photoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Select image option.
			showFileChooser();
		}
	};

	/**
	 * Finishes even while the attachment pane (child 1) is shown, so Back leaves the screen rather
	 * than returning to the reply pane.
	 */
	@Override
	public void onBackPressed() {
		// On Back button finish the activity
		finish();
	}

	/**
	 * Only returns to the reply pane; the picked file stays in fileUri and is sent with the next
	 * reply.
	 */
	View.OnClickListener doneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// First view is main view and second for attachment
			vfTktReply.setDisplayedChild(0);
			// Refresh attachment status
			refreshRemoveStatus();
		}
	};

	View.OnClickListener removeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Removal only clears fileUri; the file itself is left on disk.
			fileUri = null;
			// Refresh attachment status
			refreshRemoveStatus();
		}
	};

	/**
	 * Send Reply to Ticket
	 */
	View.OnClickListener replyTicketListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A comment made only of whitespace counts as empty, so an attachment cannot be sent
			// without text.
			if (editTktComment.getText().toString().trim().length() > 0) {
				// Call Send Method
				replyTicket();
			} else {
				Utils.showToast(
						getActivity(),
						getString(R.string.error_enter_description));
			}
		}
	};

	/**
	 * Select File for attach
	 */
	View.OnClickListener attachTicketListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One attachment per reply: the attachment pane opens only while nothing is selected.
			if (fileUri == null) {
				// Show attachment view
				vfTktReply.setDisplayedChild(1);
			} else {
				// Attachment already select
				showToast(getString(R.string.file_select_max_error), Toast.LENGTH_LONG);
			}
		}
	};

	View.OnClickListener tktStatusTicketListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag mirrors data.data.status as written by fillHeader: "open" sends the close
			// request, and any other non-empty tag sends the open request.
			String sttus = (String) btnTktReopen.getTag();
			if (sttus != null && sttus.length() != 0) {
				if (sttus.equalsIgnoreCase("open")) {
					// It is open ticket set it to close
					setTicketClosed();
				} else {
					// It is close ticket set it to open
					setTicketOpen();
				}
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	/**
	 * Call Server Method for Load data
	 */
	private void getTicketReplay() {
		// All three ticket requests send the same payload built from tid; only the endpoint and
		// the response handler differ.
		new AsyncHttpRequest(getActivity()).newRequest().post(
				URLs.getGet_ticket_reply(getActivity()),
				DataUrls.getTicketReplay(getActivity(), tid),
				new MyTicketReplyResponseHandler(getActivity()));
	}

	/**
	 * Call Server Method for Open Ticket
	 */
	private void setTicketOpen() {
		new AsyncHttpRequest(getActivity()).newRequest().post(
				URLs.getTicket_open(getActivity()),
				DataUrls.getTicketReplay(getActivity(), tid),
				new MyTicketStatusResponseHandler(getActivity()));
	}

	/**
	 * Call Server Method for Close Ticket
	 */
	private void setTicketClosed() {
		new AsyncHttpRequest(getActivity()).newRequest().post(
				URLs.getTicket_close(getActivity()),
				DataUrls.getTicketReplay(getActivity(), tid),
				new MyTicketStatusResponseHandler(getActivity()));
	}

	/**
	 * Call Server Method for Send Reply to Ticket
	 */
	private void replyTicket() {
		// Sends the trimmed comment and the current fileUri, which is null when no file is
		// attached. The "" + prefixes make strings of the values, so an empty tid is sent as an
		// empty string.
		new AsyncHttpRequest(getActivity()).newRequest().post(
				URLs.getTicket_reply(getActivity()),
				DataUrls.replyTicket(getActivity(), "" + tid, ""
						+ editTktComment.getText().toString().trim(), fileUri),
				new MyTicketReplyStatusResponseHandler(getActivity()));
	}

	/**
	 * Clear Reply box
	 */
	private void clearReplyBox() {
		// Called only after a reply is accepted, so a failed send keeps the typed text.
		editTktComment.setText("");
	}

	/**
	 * 
	 * AsyncResponseHandler handler method is base of server call. This class
	 * method automatically called according to server response
	 */
	class MyTicketReplyResponseHandler extends AsyncResponseHandler {
		public MyTicketReplyResponseHandler(Activity activity) {
			super(activity);
		}

		@Override
		public void onStart() {
			// This load animates the bar in the layout, while the status and reply requests block
			// with a dialog instead.
			super.onStart();
			try {
				// Show Progress bar
				setProgress(true);
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}

		// Server call is success
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
		}

		// Server response is success
		@Override
		public void onSuccessResponce(String content) {
			try {
				Debug.e(TAG, "MyTicketReplyResponse:" + content);
				if (content != null && content.length() > 0) {
					// Success is statuscode 1: the header is filled from data and every chat entry
					// is added to the adapter. Exceptions while parsing or filling are caught
					// below and only logged, leaving the list as it was.
					data = new Gson().fromJson(content, TicketReply.class);
					if (data != null && data.statuscode == 1) {
						fillHeader();
						adapter.addAll(data.data.chat);
					} else {
						// Show Error toast
						Toast.makeText(getActivity(), "" + data.msg,
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}

		// Server response is exist whether success or failure
		@Override
		public void onFinish() {
			super.onFinish();
			try {
				// Hide Progress bar
				setProgress(false);
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}

		// Server response is failure
		@Override
		public void onFailure(Throwable error, String content) {
			// The bar is stopped here as well; stopping it a second time in onFinish has no
			// further effect.
			super.onFailure(error, content);
			try {
				// Hide Progress bar
				setProgress(false);
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}

			try {
				Debug.e(TAG, "error:" + content);
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}

		@Override
		public void onNewRequestToken() {
		}
	}

	/**
	 * 
	 * AsyncResponseHandler handler method is base of server call. This class
	 * method automatically called according to server response
	 */
	class MyTicketStatusResponseHandler extends AsyncResponseHandler {
		public MyTicketStatusResponseHandler(Activity activity) {
			super(activity);
		}

		@Override
		public void onStart() {
			super.onStart();
			// A blocking dialog is shown while the status change is in flight and is dismissed in
			// both onFinish and onFailure.
			showAsyncProgressDialog();
		}

		// Server call is success
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
		}

		// Server response is success
		@Override
		public void onSuccessResponce(String content) {
			try {
				Debug.e(TAG, "MyTicketStatusResponse:" + content);
				if (content != null && content.length() > 0) {
					Response rspns = new Gson().fromJson(content,
							Response.class);
					if (rspns != null && rspns.statuscode == 1) {
						// RESULT_OK tells the launching screen that the ticket changed. The status
						// is flipped locally instead of reloading, "open" becoming "close" and
						// anything else becoming "open", and fillHeader then redraws the button
						// from it.
						setResult(RESULT_OK);
						if (data.data.status.equalsIgnoreCase("open")) {
							data.data.status = "close";
						} else {
							data.data.status = "open";
						}
						fillHeader();
						Toast.makeText(getActivity(), "" + rspns.msg,
								Toast.LENGTH_LONG).show();
					} else {
						// Show Error toast
						Toast.makeText(getActivity(), "" + rspns.msg,
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}

		// Server response is exist whether success or failure
		@Override
		public void onFinish() {
			super.onFinish();
			dismisAsyncProgressDialog();
		}

		// Server response is failure
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			dismisAsyncProgressDialog();

			try {
				Debug.e(TAG, "error:" + content);
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}

		@Override
		public void onNewRequestToken() {
		}
	}

	/**
	 * 
	 * AsyncResponseHandler handler method is base of server call. This class
	 * method automatically called according to server response
	 */
	class MyTicketReplyStatusResponseHandler extends AsyncResponseHandler {
		public MyTicketReplyStatusResponseHandler(Activity activity) {
			super(activity);
		}

		@Override
		public void onStart() {
			super.onStart();
			showAsyncProgressDialog();
		}

		// Server call is success
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
		}

		// Server response is success
		@Override
		public void onSuccessResponce(String content) {
			try {
				Debug.e(TAG, "MyTicketReplyStatusResponse:" + content);
				if (content != null && content.length() > 0) {
					// On statuscode 1 the returned chat entry is appended to data and to the
					// adapter, the list scrolls to the new last row, and the attachment is cleared
					// so the next reply starts without a file.
					TicketReplyChat rplyChat = new Gson().fromJson(content,
							TicketReplyChat.class);
					if (rplyChat != null && rplyChat.statuscode == 1) {
						// Clear reply box
						clearReplyBox();
						// Add reply message for update UI
						data.data.chat.add(rplyChat.data);
						adapter.add(rplyChat.data);
						// Set selection on last added item
						lvTicketReply.setSelection(lvTicketReply.getCount() - 1);
						fileUri = null;
						// Refresh attachment status
						refreshRemoveStatus();
					} else {
						// Show Error toast
						Toast.makeText(getActivity(), "" + rplyChat.msg,
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}

		// Server response is exist whether success or failure
		@Override
		public void onFinish() {
			super.onFinish();
			dismisAsyncProgressDialog();
		}

		// Server response is failure
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			dismisAsyncProgressDialog();

			try {
				Debug.e(TAG, "error:" + content);
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}

		@Override
		public void onNewRequestToken() {
		}
	}

	/**
	 * Show a confirmation dialog with the given message; both buttons only
	 * dismiss it.
	 */
	public void confirmTicketDelDialog(final Context mContext, String msg,
			final TicketList.Tickets mTickets) {
		// The no-title feature is requested before setContentView, as Android requires. The
		// transparent window background lets the custom layout's own shape show, and taps outside
		// do not dismiss the dialog.
		final Dialog dialog = new Dialog(mContext);
		Window dialogwindow = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_dialog);
		dialogwindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		TextView dialogtitle = (TextView) dialogwindow
				.findViewById(R.id.dialogtitle);
		dialogtitle.setText(R.string.are_you_sure);
		TextView tvMessage = (TextView) dialogwindow
				.findViewById(R.id.tvMessage);
		tvMessage.setText(msg);
		Button btnOk = (Button) dialogwindow
				.findViewById(R.id.dialog_positive);
		btnOk.setText(mContext.getText(R.string.btn_ok));
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btnCancel = (Button) dialogwindow
				.findViewById(R.id.dialog_negative);
		btnCancel.setText(mContext.getText(R.string.btn_cancel));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Ask the user to confirm before downloading an attachment.
	 */
	public void confirmAttachDownload(final Context mContext,
			final MyQueue queueItem) {
		// Uses the same custom layout as confirmTicketDelDialog; only OK starts the download,
		// while Cancel just closes the dialog.
		final Dialog dialog = new Dialog(mContext);
		Window dialogwindow = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_dialog);
		dialogwindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		TextView dialogtitle = (TextView) dialogwindow
				.findViewById(R.id.dialogtitle);
		dialogtitle.setText(R.string.are_you_sure);
		TextView tvMessage = (TextView) dialogwindow
				.findViewById(R.id.tvMessage);
		tvMessage
				.setText("You are downloading attachment. Would you like to continue?");
		Button btnOk = (Button) dialogwindow
				.findViewById(R.id.dialog_positive);
		btnOk.setText(mContext.getText(R.string.btn_ok));
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the download starts, and the download gets the activity
				// as its context rather than mContext.
				dialog.dismiss();
				// Start Downloading in background
				startDownload(getActivity(), queueItem);
			}
		});
		Button btnCancel = (Button) dialogwindow
				.findViewById(R.id.dialog_negative);
		btnCancel.setText(mContext.getText(R.string.btn_cancel));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Fill data into header view
	 */
	private void fillHeader() {
		// A null or empty list hides the whole attachment table. Otherwise every row and slot is
		// hidden first, so slots from an earlier fill do not stay visible. Rows are then revealed
		// in steps: more than 0 items shows row 01, more than 2 adds row 23, more than 4 adds row
		// 4. With three attachments rows 01 and 23 show and slots 0 to 2 are filled, while slot 3
		// stays hidden in its visible row. Items after the fifth are not shown.
		if (data.data.attachment != null && !data.data.attachment.isEmpty()) {
			tablellTktAttach.setVisibility(View.VISIBLE);
			rowllTktAttach01.setVisibility(View.GONE);
			rowllTktAttach23.setVisibility(View.GONE);
			rowllTktAttach4.setVisibility(View.GONE);
			llTktAttach0.setVisibility(View.GONE);
			llTktAttach1.setVisibility(View.GONE);
			llTktAttach2.setVisibility(View.GONE);
			llTktAttach3.setVisibility(View.GONE);
			llTktAttach4.setVisibility(View.GONE);

			if (data.data.attachment.size() > 0) {
				rowllTktAttach01.setVisibility(View.VISIBLE);
				rowllTktAttach23.setVisibility(View.GONE);
				rowllTktAttach4.setVisibility(View.GONE);
			}

			if (data.data.attachment.size() > 2) {
				rowllTktAttach01.setVisibility(View.VISIBLE);
				rowllTktAttach23.setVisibility(View.VISIBLE);
				rowllTktAttach4.setVisibility(View.GONE);
			}

			if (data.data.attachment.size() > 4) {
				rowllTktAttach01.setVisibility(View.VISIBLE);
				rowllTktAttach23.setVisibility(View.VISIBLE);
				rowllTktAttach4.setVisibility(View.VISIBLE);
			}

			if (data.data.attachment.size() > 0) {
				// A null entry leaves its slot hidden. Otherwise the full string goes into the tag
				// for downloadClickListener, and only the part after "@@@" is shown as the name.
				if (data.data.attachment.get(0) == null) {
					llTktAttach0.setVisibility(View.GONE);
					tvTktAttach0.setText("");
				} else {
					llTktAttach0.setVisibility(View.VISIBLE);
					llTktAttach0.setTag(data.data.attachment.get(0));
					String name = data.data.attachment.get(0).split("@@@")[1];
					tvTktAttach0.setText(name);
				}
			}
			if (data.data.attachment.size() > 1) {
				if (data.data.attachment.get(1) == null) {
					llTktAttach1.setVisibility(View.GONE);
					tvTktAttach1.setText("");
				} else {
					llTktAttach1.setVisibility(View.VISIBLE);
					llTktAttach1.setTag(data.data.attachment.get(1));
					String name = data.data.attachment.get(1).split("@@@")[1];
					tvTktAttach1.setText(name);
				}
			}
			if (data.data.attachment.size() > 2) {
				if (data.data.attachment.get(2) == null) {
					llTktAttach2.setVisibility(View.GONE);
					tvTktAttach2.setText("");
				} else {
					llTktAttach2.setVisibility(View.VISIBLE);
					llTktAttach2.setTag(data.data.attachment.get(2));
					String name = data.data.attachment.get(2).split("@@@")[1];
					tvTktAttach2.setText(name);
				}
			}
			if (data.data.attachment.size() > 3) {
				if (data.data.attachment.get(3) == null) {
					llTktAttach3.setVisibility(View.GONE);
					tvTktAttach3.setText("");
				} else {
					llTktAttach3.setVisibility(View.VISIBLE);
					llTktAttach3.setTag(data.data.attachment.get(3));
					String name = data.data.attachment.get(3).split("@@@")[1];
					tvTktAttach3.setText(name);
				}
			}
			if (data.data.attachment.size() > 4) {
				if (data.data.attachment.get(4) == null) {
					llTktAttach4.setVisibility(View.GONE);
					tvTktAttach4.setText("");
				} else {
					llTktAttach4.setVisibility(View.VISIBLE);
					llTktAttach4.setTag(data.data.attachment.get(4));
					String name = data.data.attachment.get(4).split("@@@")[1];
					tvTktAttach4.setText(name);
				}
			}
		} else {
			tablellTktAttach.setVisibility(View.GONE);
		}
		// The title gains the ticket number, for example the title text followed by " #42" when
		// tid is 42.
		setTitleText((TextView) findViewById(R.id.tvTitleText),
				getString(R.string.title_ticket_reply) + " #" + data.data.tid);
		tvTktTitle.setText("" + data.data.subject);
		tvTktDesc.setText("" + data.data.description);
		// The same pattern is passed for input and output, so only the time value is converted,
		// not its format.
		tvTktTime.setText(Utils.parseTimeUTCtoDefault(data.data.on_date,
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));

		// Any status other than "open" (ignoring case) is treated as closed and offers reopening.
		// The tag written here is what tktStatusTicketListener reads.
		if (data.data.status.equalsIgnoreCase("open")) {
			btnTktReopen.setBackgroundResource(R.drawable.btn_closeticket);
			btnTktReopen.setText(R.string.close_ticket);
			btnTktReopen.setTag("open");
		} else {
			btnTktReopen.setBackgroundResource(R.drawable.btn_openticket);
			btnTktReopen.setText(R.string.reopen_ticket);
			btnTktReopen.setTag("close");
		}
	}

	/** Handles the selected attachment and results of started activities. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		// The picked content is turned into a filesystem path; a null or empty path leaves the
		// current selection unchanged.
		if (requestCode == FILE_SELECT_CODE) {
			if (resultCode == RESULT_OK) {
				Uri selectedImageUri = resultIntent.getData();
				String selectedImagePath = UriHelper.getPath(getActivity(),
						selectedImageUri);
				if (selectedImagePath != null && selectedImagePath.length() > 0) {
					Debug.e(TAG, "selectedImagePath : " + selectedImagePath);
					fileUri = new File(selectedImagePath);
					if (fileUri != null && fileUri.exists()) {
						Debug.e(TAG,
								"fileUri : " + fileUri.getAbsolutePath());
						long fileSizeInBytes = fileUri.length();
						Debug.e(TAG, "fileSizeInBytes : " + fileSizeInBytes);
						// Integer division truncates the size, so the limit is whole mebibytes
						// below 5: 5,242,879 bytes gives 5119 KB and 4 MB and is accepted, while
						// 5,242,880 bytes gives 5120 KB and 5 MB and is rejected.
						long fileSizeInKB = fileSizeInBytes / 1024;
						Debug.e(TAG, "fileSizeInKB : " + fileSizeInKB);
						long fileSizeInMB = fileSizeInKB / 1024;
						Debug.e(TAG, "fileSizeInMB : " + fileSizeInMB);
						if (fileSizeInMB < 5) {
							// Refresh attachment status
							refreshRemoveStatus();
						} else {
							// File size is larger then 5MB
							fileUri = null;
							// A rejected file is dropped and the pane reset before the size error
							// is shown.
							refreshRemoveStatus();
							showToast(getString(R.string.file_size_error), Toast.LENGTH_LONG);
						}
					}
				}
			}
		}
		// When an activity started with request code 987 returns RESULT_OK, the same result is
		// passed on and this screen closes.
		if (requestCode == 987) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Holds the latest download; each confirmed download replaces it.
	 */
	DownloadFile downloadFile;
	// Async Listener for download file
	AsyncListener mAsyncListener = new AsyncListener() {
		@Override
		public void responcedata(Boolean stutas, MyQueue que) {
			// After a successful download the file is registered with the gallery and then opened;
			// a failed download is ignored here.
			if (stutas) {
				String sdcardPath = que.file_path;
				Debug.e("sdcardPath", sdcardPath);
				File file = new File(sdcardPath);
				Utils.refreshGallery(getActivity(), file);
				// Open downloaded file option
				showDownload(sdcardPath);
			}
		}
	};

	private void startDownload(Activity mActivity, MyQueue queItem) {
		try {
			// The downloader reports back through mAsyncListener with the same queue item, whose
			// file_path is then opened. Exceptions while creating or starting it are only logged.
			downloadFile = new DownloadFile(mActivity, queItem, mAsyncListener);
			downloadFile.execute();
		} catch (Exception ex) {
			Debug.PrintException(ex);
		}
	}

	
	public void showDownload(String path) {
		File file = new File(path);
		Uri uri =Uri.fromFile(file);
		
		String type = Utils.getMimeType(getActivity(), path);
		if(type==null){
			type = "*/*";
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType(type);
		// setDataAndType sets the URI and the type together; setType on its own would leave the
		// intent with no data to open.
		intent.setDataAndType(uri, type);
		try {
			// If no app can handle the intent, or starting it fails for another reason, the user
			// sees a generic error toast instead of a crash.
			startActivity(intent);
		} catch (Exception e) {
			Debug.PrintException(e);
			Utils.showToast(getActivity(), getString(R.string.somethig_went_worng));
		}
	}
	
}
