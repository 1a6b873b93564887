/*
 * Collects a customer's service number for a bill provider, asks the server for the bill and hands
 * the result to the host activity. onCreate reads the newInstance arguments. onAttach keeps the
 * host as both context and listener. onActivityCreated sets up the field by provider value and
 * submits any prefilled number. validateAndSubmit runs on a button press, the keyboard's done
 * action or that prefill, and it sends one of two enquiries depending on whether the provider
 * value is "TSE" or "AEE". Each enquiry fills the TA node of the host's shared document, sends it
 * with VolleyCallBackRequest and parses the JSON reply into an onBillDetails call.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.EPDCLBillDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.SPDCLBillEnquiryResponse;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public
class SPDCLTelangana extends Fragment
{
	/**
	 * Created in the constructor so it exists before any lifecycle call; it hides the keyboard and
	 * supplies localized hint text.
	 */
	WalletDialogHelper helper;
	private ServiceProviderDetails serviceProvider;
	private String accountNumber;
	/**
	 * Time of the last accepted submission, in SystemClock.elapsedRealtime milliseconds. Starting
	 * at 0 lets the first press through once the device has been up for more than a second.
	 */
	public long lastClickTime = 0;
	@BindView( R.id.etFEuniqueservicenumber )
	CustomEditText etFEuniqueservicenumber;
	@BindView( R.id.input_layout_uniqueservicenumber )
	CustomTextInputLayout input_layout_uniqueservicenumber;
	@BindView( R.id.buttonNext )
	Button buttonNext;
	/**
	 * The host context. It is cast to AgentBaseActivity wherever its document, TA, gv or pop
	 * members are used, so the host must be that type and onAttach must have run before any of
	 * those calls.
	 */
	private Context activity;
	/**
	 * Bundle keys shared by newInstance and onCreate. The account number uses the literal "acc_no"
	 * in both places, and the two must stay equal.
	 */
	private static final String ARG_PARAM1 = "title";
	private static final String ARG_PARAM2 = "serviceProvider";
	private String title;
	private SPDCLTelangana.BillDetailsListener listener;
	/**
	 * Hides the keyboard, then runs at most one branch, because a single provider value cannot
	 * equal both strings; any other value does nothing. For "TSE", an empty field only shows an
	 * error. For "AEE", isServiceNumberValid decides. Both branches share the one-second guard: a
	 * press at 5600 after one accepted at 5000 gives 600 < 1000 and is dropped, while a press at
	 * 6100 gives 1100 and goes ahead.
	 */
	private void validateAndSubmit()
	{
		helper.hideKeyboard( activity , getView() );
		if( serviceProvider.getValue().equalsIgnoreCase( "TSE" ) )
		{
			if( etFEuniqueservicenumber.getText().toString().isEmpty() )
			{
				// The error is enabled explicitly here because the text watcher disables the error
				// state on every edit.
				input_layout_uniqueservicenumber.setErrorEnabled( true );
				input_layout_uniqueservicenumber.setError( ( ( AgentBaseActivity ) activity ).getAppropriateLangText( "enterUniqueServiceNo" ) );
			}
			else
			{
				// ignore repeated submissions within one second
				if( SystemClock.elapsedRealtime() - lastClickTime < 1000 )
				{
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();
				( ( AgentBaseActivity ) activity ).disableResourceAndEnableAfterFiveSec( buttonNext );
				sendUniqueServiceEnquiry();
			}
		}
		if( serviceProvider.getValue().equalsIgnoreCase( "AEE" ) )
		{
			// A rejected number returns before the time check, so it does not update lastClickTime
			// and the next press is not held back by it.
			if( !isServiceNumberValid() )
			{
				return;
			}
			if( SystemClock.elapsedRealtime() - lastClickTime < 1000 )
			{
				return;
			}
			lastClickTime = SystemClock.elapsedRealtime();
			( ( AgentBaseActivity ) activity ).disableResourceAndEnableAfterFiveSec( buttonNext );
			sendServiceNumberEnquiry( etFEuniqueservicenumber.getText().toString() );
		}
	}
	public
	SPDCLTelangana()
	{
		helper = new WalletDialogHelper();
		// Required empty public constructor
	}
	/**
	 * The only place the three arguments are put into the Bundle. A fragment made with the bare
	 * constructor has no arguments, and onCreate then leaves serviceProvider and accountNumber
	 * null.
	 */
	public static
	SPDCLTelangana newInstance( String title , ServiceProviderDetails serviceProvider , String accountNumber )
	{
		SPDCLTelangana fragment = new SPDCLTelangana();
		Bundle args = new Bundle();
		args.putString( ARG_PARAM1 , title );
		args.putParcelable( ARG_PARAM2 , serviceProvider );
		args.putString( "acc_no" , accountNumber );
		fragment.setArguments( args );
		return fragment;
	}
	/**
	 * Fills the host's shared document for the AEE flow. It sets a type attribute on TA and
	 * appends six children in fixed order: Machine_Id, Mobile_num, Session_Id, Order_Id, Date and
	 * SCNO. The document reaches formNormalRequest only after the last append, and that result
	 * feeds formFinalRequest; both strings go to VolleyCallBackRequest.
	 */
	public
	void sendServiceNumberEnquiry( String serviceNumber )
	{
		Document fullyFormedDoc = ( ( AgentBaseActivity ) activity ).getFullyFormedDoc();
		( ( AgentBaseActivity ) activity ).TA.setAttribute( "type" , "APEPDCL_BillEnquiry" );
		// Create Machine Id & set text
		Element machineid = fullyFormedDoc.createElement( "Machine_Id" );
		machineid.appendChild( fullyFormedDoc.createTextNode( ( ( AgentBaseActivity ) activity ).gv.getMachineId() ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( machineid );
		// Create Mobile_num and set text
		Element mobile = fullyFormedDoc.createElement( "Mobile_num" );
		mobile.appendChild( fullyFormedDoc.createTextNode( ( ( AgentBaseActivity ) activity ).gv.getMobileNumber() ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( mobile );
		// Create Session Id & set text
		Element sessionid = fullyFormedDoc.createElement( "Session_Id" );
		sessionid.appendChild( fullyFormedDoc.createTextNode( ( ( AgentBaseActivity ) activity ).gv.getSessionId() ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( sessionid );
		// <ORDER_ID>
		Element orderid = fullyFormedDoc.createElement( "Order_Id" );
		// generateTransactionId is called again on every enquiry instead of reusing an earlier
		// value.
		orderid.appendChild( fullyFormedDoc.createTextNode( ( ( AgentBaseActivity ) activity ).pop.generateTransactionId( activity ) ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( orderid );
		// <DATE>
		Element date = fullyFormedDoc.createElement( "Date" );
		date.appendChild( fullyFormedDoc.createTextNode( ( ( AgentBaseActivity ) activity ).gv.getCurrentDate() ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( date );
		// <SCNO>
		Element SCNO = fullyFormedDoc.createElement( "SCNO" );
		SCNO.appendChild( fullyFormedDoc.createTextNode( serviceNumber ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( SCNO );
		String normalRequest = ( ( AgentBaseActivity ) activity ).formNormalRequest( fullyFormedDoc );
		String finalRequest = ( ( AgentBaseActivity ) activity ).formFinalRequest( normalRequest );
		new VolleyCallBackRequest( finalRequest , normalRequest , activity ).setResponseListener( new FinalResponseListener()
		{
			@Override
			public
			void processFinalResponse( String response , String responseCode , int processType )
			{
				try
				{
					JSONObject JS = new JSONObject( response );
					// Success here is judged by the Response_Code field in the body, not by the
					// responseCode argument that the else branch tests.
					if( JS.get( "Response_Code" ).toString().equals( "6900" ) )
					{
						// bllfetchDetails arrives as a string holding JSON. It is parsed before
						// the ERROR test, so a value that is not valid JSON throws and ends in the
						// catch, with no dialog and no listener call.
						String billdetails = JS.getString( "bllfetchDetails" );
						JSONObject jsonObject = new JSONObject( billdetails );
						// Matches the quoted text "ERROR" in the raw string; when it is found,
						// that key's value becomes the dialog message and the listener is not
						// called.
						if( billdetails.contains( "\"ERROR\"" ) )
						{
							String error_message = jsonObject.getString( "ERROR" );
							( ( AgentBaseActivity ) activity ).pop.showErrorDialog( activity , activity.getString( R.string.oops ) , error_message );
						}
						else
						{
							// Charges and Servicetax are read from the outer reply, alongside
							// bllfetchDetails, not from the bill object.
							String charges = JS.getString( "Charges" );
							String servicetax = JS.getString( "Servicetax" );
							JSONObject object = jsonObject;
							Gson gson = new Gson();
							// The anonymous TypeToken subclass supplies the target type to Gson,
							// which maps the bill JSON onto EPDCLBillDetails.
							Type lto = new TypeToken<EPDCLBillDetails>()
							{
							}.getType();
							EPDCLBillDetails billDue = gson.fromJson( object.toString() , lto );
							listener.onBillDetails( billDue , charges , servicetax , serviceProvider );
						}
					}
					else
					if( responseCode.length() > 4 )
					{
						// When the body code is not 6900, only a responseCode argument longer than
						// four characters is reported. For example, "12345" sends the all-null
						// call and then the Message dialog, while a four-character code such as
						// "6901" gets no reaction at all.
						listener.onBillDetails( null , null , null , null );
						( ( AgentBaseActivity ) activity ).pop.showErrorDialog( activity , activity.getString( R.string.oops ) , JS.getString( "Message" ) );
					}
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		} );
	}
	/**
	 * Builds the TSE request on the same shared document, with type "BillEnquiry" and nine
	 * children. Circle, ERO and SCNO go out as empty text nodes, and only USCNO carries the user's
	 * entry.
	 */
	public
	void sendUniqueServiceEnquiry()
	{
		Document fullyFormedDoc = ( ( AgentBaseActivity ) activity ).getFullyFormedDoc();
		( ( AgentBaseActivity ) activity ).TA.setAttribute( "type" , "BillEnquiry" );
		// Create Mobile_num and set text
		Element Mobile_num = fullyFormedDoc.createElement( "Mobile_num" );
		Mobile_num.appendChild( fullyFormedDoc.createTextNode( ( ( AgentBaseActivity ) activity ).gv.getMobileNumber() ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( Mobile_num );
		// Create Machine Id & set text
		Element machineid = fullyFormedDoc.createElement( "Machine_Id" );
		machineid.appendChild( fullyFormedDoc.createTextNode( ( ( AgentBaseActivity ) activity ).gv.getMachineId() ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( machineid );
		// Create Session Id & set text
		Element sessionid = fullyFormedDoc.createElement( "Session_Id" );
		sessionid.appendChild( fullyFormedDoc.createTextNode( ( ( AgentBaseActivity ) activity ).gv.getSessionId() ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( sessionid );
		// <ORDER_ID>
		Element order_Id = fullyFormedDoc.createElement( "Order_Id" );
		order_Id.appendChild( fullyFormedDoc.createTextNode( ( ( AgentBaseActivity ) activity ).pop.generateTransactionId( activity ) ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( order_Id );
		// <DATE>
		Element date = fullyFormedDoc.createElement( "Date" );
		date.appendChild( fullyFormedDoc.createTextNode( ( ( AgentBaseActivity ) activity ).gv.getCurrentDate() ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( date );
		// <Circle>
		Element circle = fullyFormedDoc.createElement( "Circle" );
		circle.appendChild( fullyFormedDoc.createTextNode( "" ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( circle );
		// <ERO>
		Element ERO = fullyFormedDoc.createElement( "ERO" );
		ERO.appendChild( fullyFormedDoc.createTextNode( "" ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( ERO );
		// <SCNO>
		Element SCNO = fullyFormedDoc.createElement( "SCNO" );
		SCNO.appendChild( fullyFormedDoc.createTextNode( "" ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( SCNO );
		// <USCNO>
		Element USCNO = fullyFormedDoc.createElement( "USCNO" );
		// Unlike the AEE path, the entry is not passed in as a parameter but read here from the
		// field, which validateAndSubmit checked only for emptiness.
		USCNO.appendChild( fullyFormedDoc.createTextNode( etFEuniqueservicenumber.getText().toString() ) );
		( ( AgentBaseActivity ) activity ).TA.appendChild( USCNO );
		String normalRequest = ( ( AgentBaseActivity ) activity ).formNormalRequest( fullyFormedDoc );
		String finalRequest = ( ( AgentBaseActivity ) activity ).formFinalRequest( normalRequest );
		new VolleyCallBackRequest( finalRequest , normalRequest , activity ).setResponseListener( new FinalResponseListener()
		{
			@Override
			public
			void processFinalResponse( String response , String responseCode , int processType )
			{
				// Here success rests on the responseCode argument equalling "7500", ignoring case.
				// Any other code is treated as a failure, and the body's Message is shown.
				if( responseCode.equalsIgnoreCase( "7500" ) )
				{
					try
					{
						JSONObject JS = new JSONObject( response );
						String charges = JS.getString( "Charges" );
						String servicetax = JS.getString( "Servicetax" );
						// The bill sits in a nested BILLDATA object rather than a string, so
						// getJSONObject fetches it. It maps to SPDCLBillEnquiryResponse, not to
						// the AEE path's EPDCLBillDetails.
						JSONObject object = JS.getJSONObject( "BILLDATA" );
						Gson gson = new Gson();
						Type lto = new TypeToken<SPDCLBillEnquiryResponse>()
						{
						}.getType();
						SPDCLBillEnquiryResponse payloadObject = gson.fromJson( object.toString() , lto );
						listener.onBillDetails( payloadObject , charges , servicetax , serviceProvider );
					}
					catch( Exception e )
					{
						// A missing key or a mapping error lands here: the trace is printed, and
						// neither the listener nor a dialog is reached.
						e.printStackTrace();
					}
				}
				else
				{
					try
					{
						JSONObject JS = new JSONObject( response );
						// If the body lacks Message, getString throws after the listener has
						// already had its null call, so no dialog follows.
						listener.onBillDetails( null , null , null , null );
						( ( AgentBaseActivity ) activity ).pop.showErrorDialog( activity , activity.getString( R.string.oops ) , JS.getString( "Message" ) );
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
				}
			}
		} );
	}
	/**
	 * Accepts only when the text from pop.getTrimmedEditText is at least 16 characters long. A
	 * length of 0, or for example 15, sets the same "enterValidServiceNo" error and returns focus
	 * to the field.
	 */
	public
	boolean isServiceNumberValid()
	{
		if( ( ( AgentBaseActivity ) activity ).pop.getTrimmedEditText( etFEuniqueservicenumber ).length() == 0 )
		{
			input_layout_uniqueservicenumber.setError( ( ( AgentBaseActivity ) activity ).getAppropriateLangText( "enterValidServiceNo" ) );
			etFEuniqueservicenumber.requestFocus();
			return false;
		}
		else
		if( ( ( AgentBaseActivity ) activity ).pop.getTrimmedEditText( etFEuniqueservicenumber ).length() < 16 )
		{
			input_layout_uniqueservicenumber.setError( ( ( AgentBaseActivity ) activity ).getAppropriateLangText( "enterValidServiceNo" ) );
			etFEuniqueservicenumber.requestFocus();
			return false;
		}
		else
		{
			return true;
		}
	}
	@Override
	public
	void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		// The title uses serviceProvider.getText(), while getValue() drives the branching below.
		if( getActivity() != null && getActivity() instanceof AgentBaseActivity )
		{
			androidx.appcompat.app.ActionBar actionBar = ( ( AgentBaseActivity ) getActivity() ).getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled( true );
			actionBar.setTitle( serviceProvider.getText() );
		}
		// Only the TSE variant restricts the keyboard to numbers; the AEE variant keeps the
		// layout's input type and gets a different hint.
		if( serviceProvider.getValue().equalsIgnoreCase( "TSE" ) )
		{
			etFEuniqueservicenumber.setInputType( InputType.TYPE_CLASS_NUMBER );
			input_layout_uniqueservicenumber.setHint( helper.getLocalizedString( "enterUniqueServiceNum" , getActivity() ) );
		}
		else
		{
			input_layout_uniqueservicenumber.setHint( helper.getLocalizedString( "enterServiceNo" , getActivity() ) );
		}
		etFEuniqueservicenumber.addTextChangedListener( new TextWatcher()
		{
			@Override
			public
			void beforeTextChanged( CharSequence s , int start , int count , int after )
			{
			}
			@Override
			public
			void onTextChanged( CharSequence s , int start , int before , int count )
			{
			}
			@Override
			public
			void afterTextChanged( Editable s )
			{
				// Any edit clears the error state set by either validation path, so an error stays
				// visible only until the user types.
				input_layout_uniqueservicenumber.setErrorEnabled( false );
			}
		} );
		etFEuniqueservicenumber.setOnEditorActionListener( new TextView.OnEditorActionListener()
		{
			@Override
			public
			boolean onEditorAction( TextView v , int actionId , KeyEvent event )
			{
				if( actionId == EditorInfo.IME_ACTION_DONE )
				{
					buttonNext();
				}
				// Returning false leaves the action unconsumed, so the system still applies its
				// default handling after the submit attempt.
				return false;
			}
		} );
		// setText fires the text watcher, which clears any error, before the prefilled value is
		// checked below.
		etFEuniqueservicenumber.setText( accountNumber );
		// a prefilled account number is submitted right away
		if( !etFEuniqueservicenumber.getText().toString().isEmpty() )
		{
			validateAndSubmit();
		}
	}
	@Override
	public
	void onAttach( Context context )
	{
		super.onAttach( context );
		activity = context;
		// activity is assigned before this check. If the host does not implement
		// BillDetailsListener, attachment fails with a RuntimeException.
		if( context instanceof SPDCLTelangana.BillDetailsListener )
		{
			listener = ( SPDCLTelangana.BillDetailsListener ) context;
		}
		else
		{
			throw new RuntimeException( context + " must implement OnSPDCLFragmentInteractionListener" );
		}
	}
	@Override
	public
	void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Arguments are read here, before onActivityCreated, which relies on serviceProvider and
		// accountNumber.
		if( getArguments() != null )
		{
			title = getArguments().getString( ARG_PARAM1 );
			serviceProvider = getArguments().getParcelable( ARG_PARAM2 );
			accountNumber = getArguments().getString( "acc_no" );
		}
	}
	@Override
	public
	View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
	{
		// Inflate the layout for this fragment
		final View view = inflater.inflate( R.layout.fragment_spdcltelangana , container , false );
		// ButterKnife fills the three @BindView fields and routes clicks on R.id.buttonNext to
		// buttonNext(), so the fields are usable from onActivityCreated onward.
		ButterKnife.bind( this , view );
		return view;
	}
	@Override
	public
	void onDetach()
	{
		super.onDetach();
		// Limits the listener to the attached period; onAttach sets it again on the next attach.
		listener = null;
	}
	@OnClick( R.id.buttonNext )
	public
	void buttonNext()
	{
		validateAndSubmit();
	}
	/**
	 * Receives either a parsed bill object with its charges, service-tax strings and provider, or
	 * four nulls after a failed enquiry. The bill object is EPDCLBillDetails for AEE or
	 * SPDCLBillEnquiryResponse for TSE.
	 */
	public
	interface BillDetailsListener
	{
		void onBillDetails( Object billDetails , String charges , String servicetax , ServiceProviderDetails serviceProvider );
	}
}
