// Stand-in for the spelling engine's session: checks words against word lists.
package com.wintertree.ssce;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.text.similarity.DamerauLevenshteinDistance;
import org.apache.commons.text.similarity.JaroWinklerSimilarity;

public class PropSpellingSession {

    private Set<String> words = new HashSet<>();
    private Set<String> ignored = new HashSet<>();
    private String userLexicon;

    // Each ...Lexicon<N> property names a word list.
    public PropSpellingSession(Properties properties) {
        userLexicon = properties.getProperty("UserLexicon1");
        for (String name : properties.stringPropertyNames()) {
            try {
                if (name.matches(".*Lexicon\\d+")) {
                    words.addAll(Files.readAllLines(Path.of(properties.getProperty(name))));
                }
            }
            catch (IOException e) {
                System.err.println(e);
            }
        }
    }

    public boolean check(String word) {
        return words.contains(word) || words.contains(word.toLowerCase()) || ignored.contains(word);
    }

    // Words up to two edits away, nearest first.
    public List<String> suggest(String word, int maxSuggestions) {
        DamerauLevenshteinDistance distance = new DamerauLevenshteinDistance(2);
        JaroWinklerSimilarity similarity = new JaroWinklerSimilarity();
        return words.stream().filter(w -> distance.apply(word, w) >= 0)
                .sorted(Comparator.comparing((String w) -> distance.apply(word, w))
                        .thenComparing(w -> -similarity.apply(word, w)))
                .limit(maxSuggestions).toList();
    }

    public void ignoreAll(String word) {
        ignored.add(word);
    }

    public void addToUserLexicon(String word) {
        words.add(word);
        try {
            Files.writeString(Path.of(userLexicon), word + "\n", StandardOpenOption.APPEND);
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
