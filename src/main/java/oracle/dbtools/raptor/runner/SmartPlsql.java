package oracle.dbtools.raptor.runner;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.model.Node;
import oracle.ide.runner.SmartDataProvider;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.old.PlsqlLexer;
import oracle.javatools.parser.plsql.old.PlsqlParser;
import oracle.javatools.parser.plsql.old.PlsqlSyntaxRecognizer;
import oracle.javatools.parser.plsql.old.symbol.ExpressionList;
import oracle.javatools.parser.plsql.old.symbol.ExpressionSymbol;

/**
 * Determine expression or candidate objects based upon a PL/SQL token stream.
 * The token stream begins at the offset passed to
 * {@link #getExpressions(ReadTextBuffer,int,int,List)} and continues until the
 * endOffset parameter encountered.
 * <p>
 * This implementation invokes the PL/SQL parser to process constructs that could
 * be valid means of acquiring an object.
 */
public final class SmartPlsql implements SmartDataProvider {
    public SmartPlsql() {
        super();
    }

    public boolean canUnderstand(Node node) {
        return node instanceof PlSqlNode;
    }

    public void getExpressions(ReadTextBuffer textBuffer, int offset, int endOffset, List expressions) {
        try {
            PlsqlLexer lexer = new PlsqlLexer();
            LexerToken token = lexer.createLexerToken();
            lexer.setTextBuffer(textBuffer);
            lexer.setPosition(offset);
            lexer.setSkipComments(true);
            int tokenCode;
            // Lexing stops when lex returns 0, the end of the token stream.
            while ((tokenCode = lexer.lex(token)) != 0) {
                int tokenStartOffset = token.getStartOffset();
                // Tokens that start past endOffset are not examined; a token starting exactly at
                // endOffset is still processed.
                if (tokenStartOffset > endOffset) {
                    // done processing at or after the requested
                    // offset
                    break;
                }
                switch (tokenCode) {
                // Only these two token codes start a parser attempt; every other token is skipped.
                case 11:
                case 12: {
                    // potential candidate for the parser
                    // - reset lexer to position after parsing
                    int parserOffset = usePlsqlParser(textBuffer, tokenStartOffset, expressions);
                    // On success the lexer resumes after the parsed expression, so its inner
                    // tokens are not parsed a second time.
                    if (parserOffset != -1) {
                        lexer.setPosition(parserOffset);
                    }
                }
                // Case 12 falls through to here, which does nothing.
                default:
                    // ignore
                }
            }
        } catch (Exception e) {
            // Any failure only logs a warning, so the expressions gathered before it remain in the
            // list.
            final Logger logger = Logger.getLogger(getClass().getName());
            // The message is the first stack frame, which points to where the exception was
            // thrown.
            logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    /**
     * Given a buffer instruct the PL/SQL parser to construct an ExpressionSymbol
     * beginning at the requested buffer offset. If an expression is created then
     * corresponding instances of objects that can be inspected is passed to the
     * expressions List.
     * 
     * @return The end offset of the recognized expression. If -1 is returned no
     *         expression was recognized.
     */
    private static int usePlsqlParser(ReadTextBuffer textBuffer, int startOffset, List expressions) {
        PlsqlParser.ParsingOptions options = new PlsqlParser.ParsingOptions();
        // The option values are passed straight to the parser; parsing starts at the token offset
        // and reads on from there.
        options.reportErrors = true;
        options.inputType = 2;
        options.parseDepth = 2;
        options.startOffset = startOffset;
        Object result = PlsqlParser.parse(textBuffer, options);
        // Any result that is not an ExpressionSymbol, null included, counts as no expression and
        // yields -1.
        if (result instanceof ExpressionSymbol) {
            ExpressionSymbol expression = (ExpressionSymbol)result;
            processExpressionSymbol(expression, expressions);
            return expression.getEndOffset();
        }
        return -1;
    }

    /**
     * Walks the expression tree bottom up. Each node returns its possible text forms, and the
     * names worth inspecting go into the caller's list.
     */
    private static StringBuffer[] processExpressionSymbol(ExpressionSymbol expressionSymbol, List expressions) {
        StringBuffer[] result = null;
        if (expressionSymbol != null) {
            // pass along a shared list of expressions
            ArrayList sharedExpressions = new ArrayList();
            StringBuffer[] elements = processExpressionList(expressionSymbol, sharedExpressions);

            // Operands are processed even when this node's category ignores their text, so their
            // names still reach the list.
            StringBuffer[] firstOperand = processExpressionSymbol(expressionSymbol.getFirstOperand(), sharedExpressions);
            StringBuffer[] secondOperand =
                processExpressionSymbol(expressionSymbol.getSecondOperand(), sharedExpressions);
            StringBuffer[] thirdOperand = processExpressionSymbol(expressionSymbol.getThirdOperand(), sharedExpressions);

            int category = expressionSymbol.getCategory();
            switch (category) {
            // prefix operator
            case 711:
                result = processPrefixOperator(expressionSymbol, firstOperand, expressions);
                break;
            // primary
            case 750:
                result = processPrimary(expressionSymbol, elements, expressions);
                break;

            // arguments
            case 760:
                result = processArguments(expressionSymbol, elements);
                break;

            // Any other category yields null, which hides this subtree's text from its parent,
            // though its collected names are still added.
            default:
            }
            expressions.addAll(sharedExpressions);
        }
        return result;
    }

    private static boolean isPlsqlIdentifierStart(char ch) {
        return Character.isJavaIdentifierStart(ch);
    }

    /**
     * Collect the String representations of an input ExpressionSymbol. If no
     * expressions are produced from parsing then null is returned.
     * <p>
     * The input parameter expressions will contain what would automatically be
     * determined by evaluating the expressions if symbolized.
     */
    private static StringBuffer[] processExpressionList(ExpressionSymbol expressionSymbol, List expressions) {
        StringBuffer[] result = null;
        if (expressionSymbol instanceof ExpressionList) {
            // Captured as final so the anonymous joiner below can read it.
            final int category = expressionSymbol.getCategory();
            ExpressionList expressionList = (ExpressionList)expressionSymbol;
            ExpressionSymbol[] operands = expressionList.getExpressions();
            if (operands != null) {
                for (ExpressionSymbol operand : operands) {
                    StringBuffer[] operandValues = processExpressionSymbol(operand, expressions);

                    // The first operand seeds the result and later operands are joined onto it,
                    // giving the cross product of their variations.
                    if (result != null && result.length != 0) {
                        // If operandValues is null, performOperation returns null, which discards
                        // the text joined so far; the next operand then starts again.
                        result = SmartPlsqlOperator.performOperation(result, operandValues, new SmartPlsqlOperator() {
                                    @Override
                                    public void operate(StringBuffer lastResult, StringBuffer operandValue) {
                                        // A primary list joins with dots and an argument list with
                                        // commas; for any other category the operand text is
                                        // dropped.
                                        if (category == 750) {
                                            // argument may already be wrapped in parentheses
                                            if (operandValue.length() > 0 && (operandValue.charAt(0) == '(')) {
                                                lastResult.append(operandValue);
                                            } else {
                                                lastResult.append(".").append(operandValue);
                                            }
                                        } else if (category == 760) {
                                            lastResult.append(",").append(operandValue);
                                        }
                                    }
                                });
                    } else {
                        result = operandValues;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Processes a <i>prefix-operator</i> category
     * <p>
     * Note: Prefix operations are distinguished by the exact code rather than
     * by the category.
     */
    private static StringBuffer[] processPrefixOperator(ExpressionSymbol expressionSymbol,
                                                        StringBuffer[] firstValues, final List listOfExpressions) {
        StringBuffer[] result = null;
        if (firstValues != null) {
            // The exact token code selects the operator because every prefix operator shares one
            // category.
            switch (expressionSymbol.getExactCode()) {
            // '+'
            case 100:
                result = SmartPlsqlOperator.performOperation(firstValues, new SmartPlsqlOperator() {
                            @Override
                            public void operate(StringBuffer mutable) {
                                // The test runs before the operator is prefixed, so only
                                // identifier operands such as -X are listed and literals such as
                                // -1 are not. An empty operand throws here.
                                boolean result = isPlsqlIdentifierStart(mutable.charAt(0));
                                mutable.insert(0, "+");
                                if (result) {
                                    addExpression(mutable, listOfExpressions);
                                }
                            }
                        });
                break;

            // '-'
            case 111:
                result = SmartPlsqlOperator.performOperation(firstValues, new SmartPlsqlOperator() {
                            @Override
                            public void operate(StringBuffer mutable) {
                                boolean result = isPlsqlIdentifierStart(mutable.charAt(0));
                                mutable.insert(0, "-");
                                if (result) {
                                    addExpression(mutable, listOfExpressions);
                                }
                            }
                        });
                break;

            // 'NOT'
            case 1096:
                result = SmartPlsqlOperator.performOperation(firstValues, new SmartPlsqlOperator() {
                            @Override
                            public void operate(StringBuffer mutable) {
                                boolean result = isPlsqlIdentifierStart(mutable.charAt(0));
                                mutable.insert(0, "NOT ");
                                if (result) {
                                    addExpression(mutable, listOfExpressions);
                                }
                            }
                        });
                break;
            }
        }
        return result;

    }

    /**
     * Create the arguments for the values
     */
    private static StringBuffer[] processArguments(ExpressionSymbol expressionSymbol, StringBuffer[] values) {
        return SmartPlsqlOperator.performOperation(values, new SmartPlsqlOperator() {
                @Override
                public void operate(StringBuffer mutable) {
                    // wrap with parenths
                    mutable.insert(0, "(").append(")");
                }
            });
    }

    /**
     * add the values
     */
    private static StringBuffer[] processPrimary(ExpressionSymbol expressionSymbol, StringBuffer[] values, List list) {
        // This local is unused; the lambda parameter with the same name hides it.
        final CharSequence arguments = null;
        final String sourceName = expressionSymbol.getName().getValue();
        StringBuffer[] result;
        // Literal text is returned unchanged and not added to the list.
        if (PlsqlSyntaxRecognizer.isLiteralToken(expressionSymbol.getExactCode())) {
            result = new StringBuffer[1];
            result[0] = new StringBuffer(sourceName);
        } else if (expressionSymbol instanceof ExpressionList && values != null && values.length > 0) {
            // A call's name may yield getter and setter variations, and each is combined with
            // every argument form. For example getFoo with (1) gives foo(1) and _foo(1).
            StringBuffer[] dictionaryMethodNames = processMethodInvocation(sourceName);
            result =
                SmartPlsqlOperator.performOperation(dictionaryMethodNames, values, new SmartPlsqlOperator() {
                        @Override
                        public void operate(StringBuffer mutable, StringBuffer arguments) {
                            mutable.append(arguments);
                        }
                    });

            addPrimaryParts(result, list);
        } else {
            result = new StringBuffer[1];
            result[0] = new StringBuffer(sourceName);
            // and add them
            addPrimaryParts(result, list);
        }
        return result;
    }

    /**
     * Can a method be defined by the text sourceName? No content checking is
     * performed. If the last name part starts with GET, SET or IS, that prefix
     * is removed and two variations are returned, the second with an underscore
     * in place of the prefix; otherwise the name passed in is returned as the
     * only array element.
     */
    private static StringBuffer[] processMethodInvocation(String sourceName) {
        String upperCase = sourceName.toUpperCase();
        // The offset is 0 when the name has no dot, so prefix matching starts at the last name
        // part.
        final int offset = sourceName.lastIndexOf('.') + 1;
        final int size;
        // Matching is case-insensitive through the upper-cased copy, but edits apply to the
        // original text. A part such as "isn" also counts as a prefix.
        if (upperCase.regionMatches(offset, "GET", 0, 3)) {
            size = 3;
        } else if (upperCase.regionMatches(offset, "SET", 0, 3)) {
            size = 3;
        } else if (upperCase.regionMatches(offset, "IS", 0, 2)) {
            size = 2;
        } else {
            // the name is returned unchanged
            StringBuffer[] variations = new StringBuffer[1];
            variations[0] = new StringBuffer(sourceName);
            return variations;
        }

        StringBuffer buff = new StringBuffer(sourceName);
        buff.delete(offset, offset + size);
        // Throws StringIndexOutOfBoundsException when the prefix is the whole last part, as in
        // "a.get", because nothing follows it.
        char first = buff.charAt(offset);
        if (!Character.isLowerCase(first)) {
            buff.setCharAt(offset, Character.toLowerCase(first));
        }

        String variation1 = buff.toString();

        StringBuffer[] results = new StringBuffer[2];
        // first, the variation without an underscore
        results[0] = new StringBuffer(variation1);
        // second, the variation with an underscore before the property name
        results[1] = new StringBuffer(variation1);
        // For example pkg.getName gives pkg.name and pkg._name.
        results[1].insert(offset, '_');
        return results;
    }

    /**
     * Add the passed value to the argument <i>list</i> object.
     */
    private static void addPrimaryParts(StringBuffer[] values, List list) {
        if (values != null) {
            // Variations are added in reverse array order.
            for (int j = values.length - 1; j >= 0; --j) {
                addPrimaryParts(values[j].toString(), list);
            }
        }
    }

    /**
     * Process a value to determine if any of the methods or object property
     * values should be queried.
     */
    private static void addPrimaryParts(String value, List list) {
        StringBuffer name = new StringBuffer();
        // Delimiters are returned as tokens, so each dotted or called prefix is added. For example
        // a.b(c) adds A, A.B and A.B(C).
        StringTokenizer tokens = new StringTokenizer(value, ".(", true);
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            name.append(token);
            // A name is never added ending in a delimiter.
            if (token.equals(".") || token.equals("(")) {
                continue;
            }
            addExpression(name, list);
        }
    }

    /**
     * Adds the result of the passed StringBuffer to the list argument.
     */
    private static void addExpression(StringBuffer expression, List list) {
        addExpression(expression.toString(), list);
    }

    /**
     * Add a String value to the list argument. Unless the String starts with a
     * double quote it is converted to upper case.
     */
    private static void addExpression(String expression, List list) {
        final String finalExpression;
        // A quoted identifier keeps its case; any other text is upper-cased to match how unquoted
        // names are stored.
        if (expression.startsWith("\"")) {
            finalExpression = expression;
        } else {
            finalExpression = expression.toUpperCase();
        }
        list.add(finalExpression);
    }
}
