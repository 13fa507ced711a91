/*
 * Shows one showtime as a list of actions: buy tickets and invite friends, or only invite when the
 * showtime has no buy-link params. newInstance stores the showtime in the argument Bundle.
 * onCreateView builds the hh:mm title and fills the list through buildOptions, which also sets
 * buyIndex and inviteIndex. It then hands the values to a ShowtimeItemClickListener, which calls
 * back into buyTickets or showFriendsPicker. Both of those open MoviesDatabase, read through
 * cursors closed in finally blocks, release the database and start an activity.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.MelviRex.PicketLib.Facebook.FriendsPickerAct;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowtimeDialog extends android.support.v4.app.DialogFragment {

	/**
	 * hora is minutes since midnight, as onCreateView divides it by 60 for the hour;
	 * linkCompraParams is a comma-separated list consumed by buyTickets.
	 */
	static public ShowtimeDialog newInstance(long propiedades_id, long complejo_id, String fecha, int hora, String linkCompraParams) {
		ShowtimeDialog f = new ShowtimeDialog();

		// Supply propiedades_id, complejo_id, fecha, hora and the buy link params as arguments.
		Bundle args = new Bundle();
		args.putLong("pelicula_propiedades_id", propiedades_id);
		args.putLong("complejo_id", complejo_id);
		args.putString("fecha", fecha);
		args.putInt("hora", hora);
		args.putString("link_compra_params", linkCompraParams);
		f.setArguments(args);

		return f;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialize fragment style.
		setStyle(STYLE_NO_TITLE, StyleResources.DialogNoTitle);
	}

	private String buyLabel;
    private String inviteLabel;
    /**
     * Positions of the buy and invite rows, set by buildOptions; buyIndex is -1 when there is no
     * buy row, so no list position matches it.
     */
    int buyIndex;
	int inviteIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setCancelable(true);
		
		View view = inflater.inflate(LayoutResources.dialog_listview, null);

		Bundle args = getArguments();
		long propiedades_id = args.getLong("pelicula_propiedades_id");
		long complejo_id = args.getLong("complejo_id");
		String fecha = args.getString("fecha");
		int hora = args.getInt("hora");
		String linkCompraParams = args.getString("link_compra_params");
		
		// Convert minutes to hh:mm
		int hora_hours = hora / 60;
		int hora_mins = hora % 60;
		// For example, hora 1290 gives 21 and 30, formatted as "21:30"; Locale.US keeps the digits
		// ASCII.
		String hora_label = String.format(Locale.US, "%d:%02d", hora_hours, hora_mins); 

		TextView tvDialogTitle = (TextView) view.findViewById(ViewResourceIds.tvDialogTitle);
        StringBuilder builder = new StringBuilder(getString(StringResources.showtime))
                .append(" ").append(hora_label);
		tvDialogTitle.setText(builder.toString());

		// buildOptions reads these labels, so they must be set before it is called.
		buyLabel = getString(StringResources.buy);
		inviteLabel = getString(StringResources.inviteFriends);

        List<String> options = buildOptions();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), LayoutResources.custom_simple_list_item_1,
                ViewResourceIds.tvText, options);

		ListView listView = (ListView) view.findViewById(android.R.id.list);
		listView.setAdapter(adapter);

        AdapterView.OnItemClickListener itemClickListener = new ShowtimeItemClickListener(this, complejo_id, linkCompraParams,
                propiedades_id, fecha, hora, hora_label);
        listView.setOnItemClickListener(itemClickListener);
		return view;
	}

    /**
     * Commas are removed and the rest trimmed before measuring, so " , , " becomes "" and only the
     * invite row is offered. A null string is logged and handled the same way.
     */
    private List<String> buildOptions(){
        List<String> options = new ArrayList<String>();
        Bundle args = getArguments();
        String linkCompraParams = args.getString("link_compra_params");
        int len=0;
        if (linkCompraParams != null)
            len = linkCompraParams.replace(",", "").trim().length();
        else
            AppLog.warn("ShowtimeDialog","linkCompraParams is null");
        if (len > 0) {
            options.add(buyLabel);
            options.add(inviteLabel);
            buyIndex = 0;
            inviteIndex = 1;
        } else {
            options.add(inviteLabel);
            inviteIndex = 0;
            buyIndex = -1;
        }
        return options;
    }

	/**
	 * Shows the friends picker with the details of this showtime.
	 */
	final void showFriendsPicker(long propiedades_id, long complejo_id, String fecha, int hora, String hora_label) {
		// Gather facebook invitation information that should be shared with each of the friend.
		// Retrieve from the db and cache.
		String movie_name = null;
		String movie_location = null;
		String trailer_link = null;
		String movie_id = null;
		int duracion = 0;
		
		// When the database is unavailable or a query returns no row, the movie fields stay null
		// and duracion stays 0, and those values are still passed on in the extras.
		MoviesDatabase db = MoviesDatabase.getInstance(getActivity());
		if( db != null ){
			try{
				// Query pelicula table to scoop the movie info
				Cursor cPropiedades = db.getPropiedadDetails( propiedades_id );
				if( null != cPropiedades ){
					try{
						if (cPropiedades.moveToFirst()) {
							StringBuilder sb = new StringBuilder();
							
							duracion = cPropiedades.getInt( cPropiedades.getColumnIndexOrThrow( "duracion" ) );
							movie_id = cPropiedades.getString( cPropiedades.getColumnIndexOrThrow( "pelicula_id" ) );
								
							// Append movie title
							sb.append( cPropiedades.getString( cPropiedades.getColumnIndexOrThrow( "nombre" ) ) );
							
							// Append trailer link
							trailer_link = String.format( "https://www.youtube.com/watch?v=%s", 
															cPropiedades.getString( cPropiedades.getColumnIndexOrThrow( "trailer" ) ) );

							// Pairs each label with its column index for
							// ModelUtils.appendMovieProperties, which receives sb holding the
							// title; sb's final contents become movie_name.
							Map<String, Integer> indexes = new HashMap<String, Integer>();
							indexes.put("VIP", cPropiedades.getColumnIndexOrThrow("vip"));
							indexes.put("DOB", cPropiedades.getColumnIndexOrThrow("doblada"));
							indexes.put("SUB", cPropiedades.getColumnIndexOrThrow("subtitulada"));
							indexes.put("2D", cPropiedades.getColumnIndexOrThrow("segunda_dimension"));
							indexes.put("3D", cPropiedades.getColumnIndexOrThrow("tercera_dimension"));
							indexes.put("4DX", cPropiedades.getColumnIndexOrThrow("cuatro_dx"));
							indexes.put("IMAX", cPropiedades.getColumnIndexOrThrow("imax"));
							indexes.put("JUMBO", cPropiedades.getColumnIndexOrThrow("jumbo"));
							indexes.put("XE", cPropiedades.getColumnIndexOrThrow("xe"));
                            indexes.put("LAN", cPropiedades.getColumnIndexOrThrow("idioma"));

							ModelUtils.appendMovieProperties(sb, cPropiedades, indexes, "");
							
							movie_name = sb.toString();
						}
					}
					finally{
						cPropiedades.close();
					}
				}
				
				// Query complejos table for location 
				String selection = String.format( "%s=?", "id" );
				// Looks up the complex name by id through a bound argument; only the first column
				// of the first row is read.
				Cursor c = db.query( "complejos", new String[]{ "nombre" },
										selection, new String[]{ String.valueOf( complejo_id ) } );

				if( null != c ){
					try{
						if( c.moveToFirst() ){
							movie_location = c.getString( 0 );
						}
					}
					finally{
						c.close();
					}
				}
			}
			finally{
				// release() runs even if a query throws, pairing with getInstance above.
				db.release();
			}
		}

		// Calculate end time
		String hora_end = null;
		// With no duration the end time stays null. Example: hora 1290 plus duracion 150 is 1440
		// minutes, so h is 24, wrapped to 0, giving "0:00".
		if( duracion > 0 ) {
			int minutes = hora + duracion;
			int h = minutes / 60;
			int m = minutes % 60;
			
			// Compensate for midnight, basically mod 24
			if( h >= 24 )
				h-=24;
			
			hora_end = String.format(Locale.US, "%d:%02d", h, m);
		}	
		
		Bundle b = new Bundle();
		b.putString("movie_name", movie_name);
		b.putString("movie_location", movie_location);
		b.putString("movie_date", fecha );
		b.putString("movie_start", hora_label);
		b.putString("movie_end", hora_end);
		b.putString("movie_trailer_link", trailer_link);
		b.putString("movie_id", movie_id);
		b.putString( "movie_cache_path", "/sdcard/Android/data/com.MelviRex.Picket/cache/.posters/" );
		
		// Every gathered value reaches FriendsPickerAct as a string extra.
		Intent intent = new Intent( getActivity(), FriendsPickerAct.class );
		intent.putExtras( b );
		startActivity( intent );
	}

	/**
	 * Opens a browser window with the complex's buy link, filled with the given params.
	 */
	void buyTickets( long complejo_id, String linkParams ) {
		// Without an attached activity nothing happens, since the database and the Toast both need
		// it as a context.
		android.support.v4.app.FragmentActivity activity = getActivity();
		
		if (activity != null) {
			MoviesDatabase db = MoviesDatabase.getInstance(activity );
			if( db != null ){
				try {
					Cursor cLinkCompra = db.getEmpresaLink(complejo_id);
					if( null != cLinkCompra ){
						try {
							if (cLinkCompra.moveToFirst()) {
								String link_compra = cLinkCompra.getString(cLinkCompra.getColumnIndexOrThrow("link_compra"));
								
								// An empty link only logs. linkParams is split below, so it must
								// be non-null; the buy row that leads here appears only when
								// buildOptions found content in it.
								if( link_compra.length() > 0 ) {
									// We have link to buy ticket
									String[] params = linkParams.split(",");
									// Each "??" in link_compra is replaced, left to right, by the
									// next param. Extra params are ignored, and appendTail copies
									// any placeholders left unmatched as written. Example:
									// "a??b??" with "12,34" gives "a12b34".
									StringBuffer result = new StringBuffer();  
									Matcher matcher = Pattern.compile("\\?\\?").matcher(link_compra);
									for( String param : params ){
										if( matcher.find() )
											matcher.appendReplacement(result, param);
									}
									matcher.appendTail(result);
									
									String url = result.toString();
									
									// If the built URL is not valid, errorBuyLink is shown as a
									// toast instead of opening a browser.
									if( URLUtil.isValidUrl(url) ) {
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(url));
										startActivity(i);
									}
									else{
										Toast.makeText( activity, 
														getString( StringResources.errorBuyLink ), 
														Toast.LENGTH_SHORT ).show();
									}
									
									// Analytics
									String complejoName = cLinkCompra.getString(cLinkCompra.getColumnIndexOrThrow("nombre"));
									// The event is sent whether or not the URL opened, using the
									// complex name read from the same cursor row.
									com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Comprar", "Complejo", complejoName, Long.valueOf(0L));
								}
								else {
									AppLog.info("ShowtimeDialog","Link está vacío");
								}
							}
						}
						finally{
							cLinkCompra.close();
						}
					}
				}
				finally{
					db.release();
				}
			}
		}
	}
}
