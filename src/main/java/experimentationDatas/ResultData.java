/*
 * One ';'-separated result row: the experimentation, date, language and subject columns come from
 * the Experimentation at construction, and the media and panel columns are set later through
 * setters. toString writes each feature group in the key order of the matching map of the
 * Experimentation's header row. Every row therefore lines up with the header's columns, whichever
 * features it holds.
 */
package experimentationDatas;

import experimentation.Experimentation;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * une ligne de résultats : l'en-tête ou la réponse du sujet à un média
 * */
public class ResultData {
	Experimentation experimentation;

	String experimentation_date, experimentation_name, experimentation_langage, subject_name;
	/**
	 * Empty by default so unset columns come out as empty fields between separators.
	 */
	String media_code = "", media_type = "", media_start_seq = "", media_end_seq = "";
	String panel_code = "", panel_type = "", reaction_time = "", answer = "", answer_value = "";

	HashMap<String,String> experimentation_features;
	HashMap<String,String> subject_features;
	/**
	 * Insertion ordered, so the header's media feature columns keep the order in which they were
	 * put.
	 */
	LinkedHashMap<String,String> media_features;

	public ResultData(Experimentation e){
		experimentation = e;
		experimentation_date = e.getExperimentationDate();
		experimentation_name = e.getExperimentationName();
		experimentation_langage = e.getExperimentationLangage();
		subject_name = e.getSubjectName();
		// copies : l'en-tête remplace leurs valeurs par leurs clés
		experimentation_features = new HashMap<String,String>(e.getExperimentationFeatures());
		subject_features = new HashMap<String,String>(e.getSubjectFeatures());
		media_features = new LinkedHashMap<String,String>();
	}

	public void setExperimentationDate(String s){ experimentation_date = s; }
	public void setExperimentationName(String s){ experimentation_name = s; }
	public void setExperimentationLangage(String s){ experimentation_langage = s; }
	public void setSubjectName(String s){ subject_name = s; }
	public void setMediaCode(String s){ media_code = s; }
	public void setMediaType(String s){ media_type = s; }
	public void setMediaStartSeq(String s){ media_start_seq = s; }
	public void setMediaEndSeq(String s){ media_end_seq = s; }
	public void setPanelCode(String s){ panel_code = s; }
	public void setPanelType(String s){ panel_type = s; }
	public void setReactionTime(String s){ reaction_time = s; }
	public void setAnswer(String s){ answer = s; }
	public void setAnswerValue(String s){ answer_value = s; }

	public HashMap<String,String> getExperimentationFeatures(){
		return experimentation_features;
	}

	public HashMap<String,String> getSubjectFeatures(){
		return subject_features;
	}

	/**
	 * Callers put media feature values into this live map.
	 */
	public HashMap<String,String> getMediaFeatures(){
		return media_features;
	}

	public void printResults(){
		System.out.println(toString());
	}

	/*
	 * la ligne, séparée par des ';', les caractéristiques dans l'ordre des clés de l'en-tête
	 * */
	public String toString(){
		// The header gives the column order; a row's own keys that the header lacks are not
		// written.
		ResultData header = experimentation.getHeader();
		return experimentation_date+";"+experimentation_name+";"+experimentation_langage+";"+subject_name
				+features(header.experimentation_features, experimentation_features)
				+features(header.subject_features, subject_features)
				+";"+media_code+";"+media_type+";"+media_start_seq+";"+media_end_seq
				+features(header.media_features, media_features)
				+";"+panel_code+";"+panel_type+";"+reaction_time+";"+answer+";"+answer_value;
	}

	/**
	 * Header keys teinte and forme with values {forme=rond} give ";;rond": one field per header
	 * key, empty when the row has no value.
	 */
	private static String features(Map<String,String> keys, Map<String,String> values){
		String s = "";
		for(String key : keys.keySet()){
			s += ";"+values.getOrDefault(key, "");
		}
		return s;
	}
}
