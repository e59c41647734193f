// Stand-in for Minecraft 1.20.1 (not the game): a text component with a style and siblings that inherit it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;

/**
 * Style is kept as a list of formats rather than the game's Style object, and RESET is kept as one
 * more format instead of clearing the style as it does in the game.
 */
public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    /** withStyle */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    @Override public String getString() {
        return text + siblings.stream().map(Component::getString).collect(Collectors.joining());
    }

    @Override public String styled() {
        StringBuilder out = new StringBuilder();
        render(new ArrayList<>(), out, new String[] {"[]"});
        return out.toString();
    }

    private void render(List<ChatFormatting> inherited, StringBuilder out, String[] last) {
        List<ChatFormatting> own = new ArrayList<>(inherited);
        for (ChatFormatting f : style) {
            // A colour replaces the inherited colour; a format adds to it.
            if (f.m_126665_() != null) own.removeIf(g -> g.m_126665_() != null);
            own.add(f);
        }
        if (!text.isEmpty()) {
            Set<String> names = new LinkedHashSet<>();
            own.stream().filter(f -> f.m_126665_() != null).forEach(f -> names.add(f.name().toLowerCase(Locale.ROOT)));
            own.stream().filter(f -> f.m_126665_() == null).forEach(f -> names.add(f.name().toLowerCase(Locale.ROOT)));
            String label = "[" + String.join(",", names) + "]";
            if (!label.equals(last[0])) out.append(label);
            last[0] = label;
            out.append(text);
        }
        for (Component sibling : siblings) {
            if (sibling instanceof MutableComponent m) m.render(own, out, last);
            else out.append(sibling.getString());
        }
    }
}
