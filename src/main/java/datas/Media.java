package datas;

import java.util.HashMap;

/**
 * un média du projet ou une séquence marquée : fichier, code, début et fin (secondes), caractéristiques
 * */
public class Media {
	String file;
	String code;
	double start, end;
	HashMap<String,String> features;

	public Media(String f, String c, double s, double e, HashMap<String,String> feat){
		file = f;
		code = c;
		start = s;
		end = e;
		features = feat;
	}

	public String getFile(){
		return file;
	}

	public String getCode(){
		return code;
	}

	public double getStart(){
		return start;
	}

	public double getEnd(){
		return end;
	}

	public HashMap<String,String> getFeatures(){
		return features;
	}
}
