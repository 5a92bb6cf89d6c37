/*
 * Shows a media in an embedded browser as an HTML element whose tag the subclass sets, with a row
 * of answer buttons built from a panel underneath. switchScreen with a media and a panel opens a
 * new result line and fills its media columns. It then builds push buttons or checkboxes by panel
 * type, shows the screen and starts the reaction timer. Each answer records a result on the
 * Experimentation with the time since the screen was shown and then asks the displayer for the
 * next screen.
 */
package experimentation;

import datas.Langage;
import datas.Media;
import datas.PanelAnnotation;

import experimentationDatas.ResultData;

import java.io.File;
import java.util.ArrayList;

import main.Controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Écran de visualisation : le média joué dans un navigateur, les réponses du premier panneau en dessous.
 */
public class VideoExperimentationScreen extends Screen{
	/**
	 * tag is the HTML element name; media_type_wording is what result rows get in their media type
	 * column.
	 */
	String tag = "video";
	String media_type_wording = "video";

	Browser browser;
	Composite buttons_composite;
	int button_height = 50;
	/**
	 * Set once the screen is shown; every reaction time is measured from it.
	 */
	long start_time;

	public VideoExperimentationScreen(Controller c, ExperimentationDisplayer displayer) {
		super(c,displayer);
		grid_data.horizontalAlignment = SWT.FILL;
		grid_data.verticalAlignment = SWT.FILL;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		browser = new Browser(composite, SWT.NONE);
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// WebKit refuse la lecture automatique avec le son : on lance la lecture depuis Java une fois la page chargée
		browser.addProgressListener(new ProgressAdapter(){
			public void completed(ProgressEvent event) {
				browser.execute("document.getElementById('m').play(); void 0;");
			}
		});
		buttons_composite = new Composite(composite, SWT.NONE);
		buttons_composite.setLayout(new RowLayout());
		buttons_composite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
	}

	/**
	 * Only stores the height; buttons already added keep theirs.
	 */
	public void initializeButtons(int height){
		button_height = height;
	}

	@Override
	public void initialize(Langage langage) {
		// Buttons added by switchScreen stay until this runs, so without it the next media's
		// buttons would sit beside the old ones.
		for(Control control : buttons_composite.getChildren()){
			control.dispose();
		}
	}

	/*
	 * affiche le média (la séquence start,end si end > start) dans le navigateur
	 * */
	void showMedia(Media media){
		// With start 1.0 and end 3.0 the source ends in "#t=1.0,3.0", a media fragment limiting
		// playback. With both at 0 the whole file plays.
		String src = new File(media.getFile()).toURI().toString();
		if(media.getEnd() > media.getStart())
			src += "#t="+media.getStart()+","+media.getEnd();
		// The id m is what the play script, the marking button and the tests look up.
		browser.setText("<html style=\"height:100%\"><body style=\"margin:0;height:100%;background:black\"><"+tag+" id=\"m\" src=\""+src
				+"\" style=\"width:100%;height:100%;object-fit:contain\" controls></"+tag+"></body></html>");
	}

	/**
	 * Every answer button gets the height last given to initializeButtons, 50 by default.
	 */
	Button addButton(String text, int style){
		Button button = new Button(buttons_composite, style);
		button.setText(text);
		button.setLayoutData(new RowData(SWT.DEFAULT, button_height));
		return button;
	}

	public void switchScreen(Media media, final PanelAnnotation panel){
		// The new line must exist before currentExperimentationLine so the setters fill it and not
		// the previous one.
		experimentation_displayer.createNewLine();
		ResultData line = experimentation_displayer.currentExperimentationLine();
		line.setMediaCode(media.getCode());
		line.setMediaType(media_type_wording);
		line.setMediaStartSeq(String.valueOf(media.getStart()));
		line.setMediaEndSeq(String.valueOf(media.getEnd()));
		line.getMediaFeatures().putAll(media.getFeatures());
		showMedia(media);

		final Experimentation experimentation = experimentation_displayer.getExperimentation();
		final String type = panel.getType();
		// Checkbox and "likert via checkbox" panels get checkboxes plus a validate button; all
		// other types get push buttons that answer at once.
		final boolean check = type.equals(experimentation.panel_check_wording) || type.equals(experimentation.panel_checktolikert_wording);
		final ArrayList<Button> buttons = new ArrayList<Button>();
		for(final String answer : panel.getAnswers()){
			// One-based: with answers a,b,c, b gets position 2.
			final int position = buttons.size()+1;
			Button button = addButton(answer, check ? SWT.CHECK : SWT.PUSH);
			buttons.add(button);
			if(!check){
				button.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent event) {
						int duration = (int)(System.currentTimeMillis()-start_time);
						// Likert answers record their position. Otherwise an answer given a value,
						// as "a:5" gives a the value 5, records it.
						if(type.equals(experimentation.panel_likert_wording))
							experimentation.addLikertResult(panel.getCode(), answer, position, duration, type);
						else if(panel.getValues().containsKey(answer))
							experimentation.addButtonResult(panel.getCode(), answer, duration, panel.getValues().get(answer));
						else
							experimentation.addButtonResult(panel.getCode(), answer, duration);
						experimentation_displayer.nextScreen(false);
					}
				});
			}
		}
		if(check){
			addButton("Valider", SWT.PUSH).addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent event) {
					int duration = (int)(System.currentTimeMillis()-start_time);
					ArrayList<String> checked = new ArrayList<String>();
					int position = 0;
					// With a,b,c and b and c checked, the answer is "b,c" and position is 2, the
					// first checked box.
					for(int i = 0; i < buttons.size(); i++){
						if(buttons.get(i).getSelection()){
							if(checked.isEmpty())
								position = i+1;
							checked.add(buttons.get(i).getText());
						}
					}
					// With nothing checked nothing is recorded and the same media stays.
					if(checked.isEmpty())
						return;
					if(type.equals(experimentation.panel_checktolikert_wording))
						experimentation.addLikertResult(panel.getCode(), checked.get(0), position, duration, type);
					else
						experimentation.addCheckboxResult(panel.getCode(), String.join(",", checked), duration);
					experimentation_displayer.nextScreen(false);
				}
			});
		}
		switchScreen();
		// Started after the screen switch, so time spent building the screen is not counted.
		start_time = System.currentTimeMillis();
	}

	public void dispose(){
		composite.dispose();
	}
}
