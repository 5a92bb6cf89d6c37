package experimentation;

import datas.Langage;

import main.Controller;

/**
 * Écran de visualisation d'une image. La hauteur des boutons est lue dans le gestionnaire à chaque média.
 */
public class ImageExperimentationDisplay extends VideoExperimentationScreen{
	public ImageExperimentationDisplay(Controller c, ExperimentationDisplayer displayer) {
		super(c,displayer);
		tag = "img";
		media_type_wording = "image";
	}

	@Override
	public void initialize(Langage langage) {
		super.initialize(langage);
		initializeButtons(experimentation_displayer.getButtonHeight());
	}
}
