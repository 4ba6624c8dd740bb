/*
 * Stand-in for Paoding's Chinese analyzer, which no package registry serves. It hands the work on to
 * Lucene's CJKAnalyzer: Chinese text is split into overlapping two-character words, Latin words stay whole.
 */
package net.paoding.analysis.analyzer;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.cjk.CJKAnalyzer;

public class PaodingAnalyzer extends Analyzer {

	private final Analyzer cjkAnalyzer = new CJKAnalyzer();

	public TokenStream tokenStream(String fieldName, Reader reader) {
		return cjkAnalyzer.tokenStream(fieldName, reader);
	}
}
