/*
 * Login screen that checks the user name and password, runs LoginTask with them, and on success
 * either tells the host through OnLoginListener or finishes the activity with RESULT_OK. The
 * register and password recovery buttons open the activity classes given to the constructor. Those
 * classes are kept in the saved state, so a recreated fragment still has them. The host must
 * supply arguments for the "from" flag and pass its activity results to handleActivityResult, so
 * that a finished registration that left a token also counts as a login.
 */
package com.syronix.fragment.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syronix.synctask.share.LoginTask;
import com.syronix.uishare.R;
import com.syronix.utils.Global;

public class Login extends BaseFragment {

	private EditText userNameTextBox;
	private EditText passwordTextBox;

	private Class<?>  regiesterActivityClass;
	private Class<?>  checkCodeActivityClass;
	/**
	 * Request code for the register activity; handleActivityResult reacts only to this code.
	 */
	private static int REGISTER_CODE = 1;

	/**
	 * The activity classes opened by the register and password recovery buttons. A fragment that
	 * the system recreates is made with the empty constructor and reads them from its saved state.
	 */
	public Login(Class<?>  regiesterActivityClass, Class<?>  checkCodeActivityClass) {
		this.regiesterActivityClass = regiesterActivityClass;
		this.checkCodeActivityClass = checkCodeActivityClass;
	}

	public Login() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Class objects are Serializable, so they fit in the Bundle; onCreateView reads them back
		// under the same keys.
		outState.putSerializable("register", regiesterActivityClass);
		outState.putSerializable("checkCode", checkCodeActivityClass);
	}
	public interface OnLoginListener {
		void loginSuccessful();
		void register();
	}
	/**
	 * Set in onAttach only when the host activity implements OnLoginListener; when it is null,
	 * this fragment finishes the activity itself.
	 */
	private OnLoginListener callback;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_login, container, false);
		if (savedInstanceState != null) {
			regiesterActivityClass = (Class<?>) savedInstanceState.getSerializable("register");
			checkCodeActivityClass = (Class<?>) savedInstanceState.getSerializable("checkCode");
		}
		userNameTextBox = (EditText) view.findViewById(R.id.user_name_textbox);
		// getArguments() must not be null here; a false "from" flag swaps the user name hint for a
		// fixed text.
		if(!getArguments().getBoolean("from", true)){
			userNameTextBox.setHint("手机号");
		}

		passwordTextBox = (EditText) view.findViewById(R.id.password_textbox);

		Button loginButton = (Button) view.findViewById(R.id.login_button);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = userNameTextBox.getText().toString();
				String password = passwordTextBox.getText().toString();
				// A blank or whitespace-only field stops here with a message, and no task is
				// started.
				if (userName.trim().equalsIgnoreCase("")) {
					showErrorMessage(getResources().getString(
							R.string.must_input_user_name), null);
					return;
				}
				if (password.trim().equalsIgnoreCase("")) {
					showErrorMessage(getResources().getString(
							R.string.must_input_password), null);
					return;
				}
				// The same flag is handed to LoginTask; it reads as true when the key is absent.
				Boolean isForFarmer = getArguments().getBoolean("from", true);
				LoginTask loginTask = new LoginTask(getActivity(),isForFarmer);
				loginTask
						.setLoginTaskListener(new LoginTask.LoginTaskListener() {
							@Override
							public void loginSuccessful() {
								if(callback!=null){
									callback.loginSuccessful();
								}
								else{
								// The activity's own launch intent is returned as the result data.
								getActivity().setResult(Activity.RESULT_OK,
										getActivity().getIntent());
								getActivity().finish();
								}
							}

							@Override
							public void error(Exception e) {
								showErrorMessage(e);
							}
						});
				loginTask.execute(userName, password);
			}

		});

		Button regiesterButton = (Button) view
				.findViewById(R.id.register_button);
		regiesterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(callback!=null){
					callback.register();
				}
				else{
				Intent intent = new Intent(getActivity(), regiesterActivityClass);
				// Started from the activity, so the result arrives at the activity, which has to
				// pass it on to handleActivityResult.
				getActivity().startActivityForResult(intent, REGISTER_CODE);
				}
			}
		});

		Button seekPasswordButton = (Button) view
				.findViewById(R.id.seek_password_button);
		seekPasswordButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), checkCodeActivityClass);
				getActivity().startActivity(intent);
			}
		});

		return view;
	}
	
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REGISTER_CODE &&
			resultCode == Activity.RESULT_OK) {
			// A registration counts as a login only when it left a non-empty token behind.
			String token = Global.getToken();
			if (token != null && !token.equalsIgnoreCase("")) {
				if(callback!=null){
					callback.loginSuccessful();
				}
				else{
				getActivity().setResult(Activity.RESULT_OK,
						getActivity().getIntent());
				getActivity().finish();
			}
			}
		}
	}
    @Override  
    public void onAttach(Activity activity) {  
        super.onAttach(activity);  
        // The cast throws for a host without the interface; the empty catch leaves callback null
        // in that case.
        try {  
            callback = (OnLoginListener) activity;  
        } catch (ClassCastException e) {  
        }
    }
	
	
}
