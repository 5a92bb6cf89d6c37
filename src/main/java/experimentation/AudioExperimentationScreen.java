/*
 * Reuses the video screen to play audio: only the HTML element tag and the media type written into
 * result rows change.
 */
package experimentation;

import main.Controller;

/**
 * Écran de visualisation d'un média audio.
 */
public class AudioExperimentationScreen extends VideoExperimentationScreen{
	public AudioExperimentationScreen(Controller c, ExperimentationDisplayer displayer) {
		super(c,displayer);
		tag = "audio";
		media_type_wording = "audio";
	}
}
