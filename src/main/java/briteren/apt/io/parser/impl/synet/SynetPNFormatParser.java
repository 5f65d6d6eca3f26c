/*
 * Turns a text description of a Petri net into calls on an IPNParserOutput: each statement
 * declares a location, transition, place or flow, and each one is reported to the output as soon
 * as its rule finishes. start() is the entry point. It runs statementlist, which recurses over
 * statements until end of input; only after all of them succeed does it set the output type to LPN
 * and pass on the initial marking that place statements gathered in a shared map. Rules choose
 * alternatives by peeking with LA, consume tokens through match or the three id rules, and rebuild
 * id text from the start and stop tokens those rules return. An error that reaches a rule's
 * handler lets the runtime resynchronise and is then rethrown, ending the parse.
 */
package briteren.apt.io.parser.impl.synet;

import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

import briteren.apt.io.parser.IPNParserOutput;
import briteren.apt.io.parser.IParserOutput;

/**
 * Relies on the input and state fields of the ANTLR runtime Parser; one instance parses one token
 * stream and fills one output.
 */
public class SynetPNFormatParser extends Parser {

	/**
	 * Indexed by token type, so tokenNames[15] is 'flow' and tokenNames[18] is 'transition'; the
	 * runtime uses it to print readable names in error messages, so the order must stay in step
	 * with the constants below.
	 */
	public static final String[] tokenNames = new String[] {
			"<invalid>", "<EOR>", "<DOWN>", "<UP>", "COMMENT", "ESC_SEQ",
			"ID", "INT", "STR", "WS", "'--'", "'->'", "'::'", "':='", "'<-'",
			"'flow'", "'location'", "'place'", "'transition'"
	};
	public static final int EOF = -1;
	/**
	 * Literal-token types: 10 '--', 11 '->', 12 '::', 13 ':=', 14 '<-', 15 'flow', 16 'location',
	 * 17 'place', 18 'transition', matching their positions in tokenNames.
	 */
	public static final int T__10 = 10;
	public static final int T__11 = 11;
	public static final int T__12 = 12;
	public static final int T__13 = 13;
	public static final int T__14 = 14;
	public static final int T__15 = 15;
	public static final int T__16 = 16;
	public static final int T__17 = 17;
	public static final int T__18 = 18;
	/**
	 * ID, INT and STR (6 to 8) form a contiguous range, which lets the id rules test membership
	 * with a single bounds check.
	 */
	public static final int COMMENT = 4;
	public static final int ESC_SEQ = 5;
	public static final int ID = 6;
	public static final int INT = 7;
	public static final int STR = 8;
	public static final int WS = 9;

	// delegates
	public Parser[] getDelegates() {
		// Returns an empty array because this parser uses no delegate parsers.
		return new Parser[] {};
	}

	public SynetPNFormatParser(TokenStream input) {
		this(input, new RecognizerSharedState());
	}

	public SynetPNFormatParser(TokenStream input, RecognizerSharedState state) {
		super(input, state);
	}

	@Override
	public String[] getTokenNames() {
		return SynetPNFormatParser.tokenNames;
	}

	@Override
	public String getGrammarFileName() {
		return "/home/user/APT/git/apt/src/briteren/apt/io/parser/impl/synet/SynetPNFormat.g";
	}

	/**
	 * Filled by place statements that carry ':= INT' and handed to the output only once, at the
	 * end of start(); a place declared twice with a marking keeps the later value, and a place
	 * without one gets no entry.
	 */
	private Map<String, Integer> initMarking = new HashMap<String, Integer>();
	private boolean suppressWarnings = false;
	/**
	 * The sink for every declaration; only the constructor below sets it, so start() needs an
	 * instance built that way.
	 */
	private IPNParserOutput<?> out;

	public SynetPNFormatParser(CommonTokenStream cts, IPNParserOutput<?> out) {
		this(cts);
		this.out = out;
	}
	
	/**
	 * Suppression only affects messages routed through emitErrorMessage; RecognitionExceptions are
	 * still thrown.
	 */
	public void suppressWarnings(boolean flag) {
		this.suppressWarnings = flag;
	}
	
	@Override
	public void emitErrorMessage(String msg) {
		// Replaces the runtime's default error printing with a prefixed line on standard output,
		// unless suppressed.
		if (!suppressWarnings) {
			System.out.println("[WARNING] Parser: " + msg);
		}
	}



	public final void start() throws RecognitionException {
		try {
			try {
				// start : statementlist ;
				{
					// Every pushFollow is paired with state._fsp-- after the call returns; if they
					// fall out of step, later error recovery reads the wrong follow set.
					pushFollow(SynetPNFormatParser.FOLLOW_statementlist_in_start56);
					statementlist();

					state._fsp--;

					// Runs only if the whole input parsed, so the output receives the type and
					// marking after all places, transitions and flows are already added.
					out.setType(IParserOutput.Type.LPN);
					out.setInitialMarking(initMarking);
				}

			}

			catch (final RecognitionException re) {
				// recover lets the runtime skip tokens to resynchronise, and the rethrow passes
				// the error up through every enclosing rule.
				recover(input, re);
				throw re;
			}
		} finally {
		}
		return;
	}

	// $ANTLR end "start"

	// $ANTLR start "statementlist"
	// statementlist : ( statement statementlist |);
	public final void statementlist() throws RecognitionException {
		try {
			{
				// Despite the numbering, alt 1 is the empty alternative taken at EOF and has no
				// switch case, so it just returns; alt 2 is any statement keyword (types 15 to
				// 18).
				int alt1 = 2;
				final int LA1_0 = input.LA(1);

				if (LA1_0 == SynetPNFormatParser.EOF) {
					alt1 = 1;
				} else if (LA1_0 >= 15 && LA1_0 <= 18) {
					alt1 = 2;
				} else {
					// Any other token at statement start, such as a stray ID, fails here instead
					// of being skipped.
					final NoViableAltException nvae =
							new NoViableAltException("", 1, 0, input);

					throw nvae;
				}
				switch (alt1) {
				case 2:
				{
					pushFollow(SynetPNFormatParser.FOLLOW_statement_in_statementlist66);
					statement();

					state._fsp--;

					pushFollow(SynetPNFormatParser.FOLLOW_statementlist_in_statementlist68);
					// Recurses once per statement, so input "place p place q" leads to two nested
					// calls before EOF selects the empty alternative.
					statementlist();

					state._fsp--;

				}
				break;

				}
			}

		} catch (final RecognitionException re) {
			recover(input, re);
			throw re;
		} finally {
		}
		return;
	}

	// $ANTLR end "statementlist"

	// $ANTLR start "statement"
	// statement : ( location | transition | place | flow );
	public final void statement() throws RecognitionException {
		try {
			{
				int alt2 = 4;
				// One token of lookahead suffices because each statement starts with a distinct
				// keyword; the case order differs from the token numbering, so 16 'location' maps
				// to alt 1 and 15 'flow' to alt 4.
				switch (input.LA(1)) {
				case 16: {
					alt2 = 1;
				}
				break;
				case 18: {
					alt2 = 2;
				}
				break;
				case 17: {
					alt2 = 3;
				}
				break;
				case 15: {
					alt2 = 4;
				}
				break;
				default:
					final NoViableAltException nvae =
							new NoViableAltException("", 2, 0, input);

					throw nvae;
				}

				switch (alt2) {
				case 1:
				{
					pushFollow(SynetPNFormatParser.FOLLOW_location_in_statement78);
					location();

					state._fsp--;

				}
				break;
				case 2:
				{
					pushFollow(SynetPNFormatParser.FOLLOW_transition_in_statement82);
					transition();

					state._fsp--;

				}
				break;
				case 3:
				{
					pushFollow(SynetPNFormatParser.FOLLOW_place_in_statement86);
					place();

					state._fsp--;

				}
				break;
				case 4:
				{
					pushFollow(SynetPNFormatParser.FOLLOW_flow_in_statement90);
					flow();

					state._fsp--;

				}
				break;

				}
			}

		} catch (final RecognitionException re) {
			recover(input, re);
			throw re;
		} finally {
		}
		return;
	}

	// $ANTLR end "statement"

	// $ANTLR start "location"
	// location : 'location' locationid ;
	public final void location() throws RecognitionException {
		try {
			{
				// A location statement is only checked for syntax; nothing is reported to the
				// output for it.
				match(input, 16, SynetPNFormatParser.FOLLOW_16_in_location102);
				pushFollow(SynetPNFormatParser.FOLLOW_locationid_in_location104);
				locationid();

				state._fsp--;

			}

		} catch (final RecognitionException re) {
			recover(input, re);
			throw re;
		} finally {
		}
		return;
	}

	// $ANTLR end "location"

	// $ANTLR start "transition"
	// transition : 'transition' eventid ( '::' locationid )? ;
	public final void transition() throws RecognitionException {
		SynetPNFormatParser.locationid_return locationid1 = null;

		SynetPNFormatParser.eventid_return eventid2 = null;

		try {
			{
				match(input, 18, SynetPNFormatParser.FOLLOW_18_in_transition113);
				pushFollow(SynetPNFormatParser.FOLLOW_eventid_in_transition115);
				eventid2 = eventid();

				state._fsp--;

				int alt3 = 2;
				final int LA3_0 = input.LA(1);

				// The optional '::' part is entered only when the next token is '::' (12);
				// otherwise locationid1 stays null.
				if (LA3_0 == 12) {
					alt3 = 1;
				}
				switch (alt3) {
				case 1:
				{
					match(input, 12, SynetPNFormatParser.FOLLOW_12_in_transition118);
					pushFollow(SynetPNFormatParser.FOLLOW_locationid_in_transition120);
					locationid1 = locationid();

					state._fsp--;

				}
				break;

				}

				// Attributes carry "location" only when a location was written: "transition a ::
				// l1" yields addTransition("a", {location=l1}, input), while "transition a" passes
				// an empty map.
				final Map<String, Object> op = new HashMap<String, Object>();
				if ((locationid1 != null ? this.input.toString(locationid1.start, locationid1.stop) : null) != null) {
					op.put("location", locationid1 != null ? this.input.toString(locationid1.start, locationid1.stop)
							: null);
				}

				// The token stream itself is passed along with the name and attributes.
				out.addTransition(eventid2 != null ? this.input.toString(eventid2.start, eventid2.stop) : null, op,
						input);

			}

		} catch (final RecognitionException re) {
			recover(input, re);
			throw re;
		} finally {
		}
		return;
	}

	// $ANTLR end "transition"

	// $ANTLR start "place"
	// place : 'place' placeid ( ':=' INT )? ( '::' locationid )? ;
	public final void place() throws RecognitionException {
		Token INT4 = null;
		SynetPNFormatParser.placeid_return placeid3 = null;

		SynetPNFormatParser.locationid_return locationid5 = null;

		try {
			{
				match(input, 17, SynetPNFormatParser.FOLLOW_17_in_place156);
				pushFollow(SynetPNFormatParser.FOLLOW_placeid_in_place158);
				placeid3 = placeid();

				state._fsp--;

				// The optional parts are tried in a fixed order, ':=' INT before '::' locationid,
				// so "place p :: l := 2" fails at ':='.
				int alt4 = 2;
				final int LA4_0 = input.LA(1);

				if (LA4_0 == 13) {
					alt4 = 1;
				}
				switch (alt4) {
				case 1:
				{
					match(input, 13, SynetPNFormatParser.FOLLOW_13_in_place161);
					INT4 = (Token) match(input, SynetPNFormatParser.INT, SynetPNFormatParser.FOLLOW_INT_in_place163);

					// For "place p := 3" this maps p to 3; a value outside int range makes
					// parseInt throw NumberFormatException, which the RecognitionException handler
					// does not catch.
					initMarking.put(placeid3 != null ? this.input.toString(placeid3.start, placeid3.stop) : null,
							Integer.parseInt(INT4 != null ? INT4.getText() : null));

				}
				break;

				}

				int alt5 = 2;
				final int LA5_0 = input.LA(1);

				if (LA5_0 == 12) {
					alt5 = 1;
				}
				switch (alt5) {
				case 1:
				{
					match(input, 12, SynetPNFormatParser.FOLLOW_12_in_place173);
					pushFollow(SynetPNFormatParser.FOLLOW_locationid_in_place175);
					locationid5 = locationid();

					state._fsp--;

				}
				break;

				}

				// As in transition(): "place p := 3 :: l" reports addPlace("p", {location=l},
				// input), with the marking kept apart in initMarking.
				final Map<String, Object> op = new HashMap<String, Object>();
				if ((locationid5 != null ? this.input.toString(locationid5.start, locationid5.stop) : null) != null) {
					op.put("location", locationid5 != null ? this.input.toString(locationid5.start, locationid5.stop)
							: null);
				}

				out.addPlace(placeid3 != null ? this.input.toString(placeid3.start, placeid3.stop) : null, op, input);

			}

		} catch (final RecognitionException re) {
			recover(input, re);
			throw re;
		} finally {
		}
		return;
	}

	// $ANTLR end "place"

	// $ANTLR start "flow"
	// flow : ( 'flow' placeid '--' ( INT )? '->' eventid | 'flow' placeid
	// '<-' ( INT )? '--' eventid );
	public final void flow() throws RecognitionException {
		Token INT8 = null;
		Token INT11 = null;
		SynetPNFormatParser.placeid_return placeid6 = null;

		SynetPNFormatParser.eventid_return eventid7 = null;

		SynetPNFormatParser.eventid_return eventid9 = null;

		SynetPNFormatParser.placeid_return placeid10 = null;

		try {
			// Both alternatives begin with 'flow' and a place id, so the choice is made before any
			// token is consumed, and each branch then matches 'flow' and the place id again.
			int alt8 = 2;
			final int LA8_0 = input.LA(1);

			if (LA8_0 == 15) {
				final int LA8_1 = input.LA(2);

				// Both alternatives open with 'flow' and a one-token place id (ID, INT or STR), so
				// only the third token, '--' (10) or '<-' (14), tells them apart; this is why
				// three tokens of lookahead are read.
				if (LA8_1 >= SynetPNFormatParser.ID && LA8_1 <= SynetPNFormatParser.STR) {
					final int LA8_2 = input.LA(3);

					if (LA8_2 == 10) {
						alt8 = 1;
					} else if (LA8_2 == 14) {
						alt8 = 2;
					} else {
						// A 'flow' with a valid place id but neither arrow next, as in "flow p ->
						// t", is rejected here.
						final NoViableAltException nvae =
								new NoViableAltException("", 8, 2, input);

						throw nvae;
					}
				} else {
					final NoViableAltException nvae =
							new NoViableAltException("", 8, 1, input);

					throw nvae;
				}
			} else {
				final NoViableAltException nvae =
						new NoViableAltException("", 8, 0, input);

				throw nvae;
			}
			switch (alt8) {
			case 1:
				// 'flow' placeid '--' ( INT )? '->' eventid
			{
				match(input, 15, SynetPNFormatParser.FOLLOW_15_in_flow213);
				pushFollow(SynetPNFormatParser.FOLLOW_placeid_in_flow215);
				placeid6 = placeid();

				state._fsp--;

				match(input, 10, SynetPNFormatParser.FOLLOW_10_in_flow217);
				int alt6 = 2;
				final int LA6_0 = input.LA(1);

				// The weight INT is optional; when absent INT8 stays null.
				if (LA6_0 == SynetPNFormatParser.INT) {
					alt6 = 1;
				}
				switch (alt6) {
				case 1:
				{
					INT8 = (Token) match(input, SynetPNFormatParser.INT, SynetPNFormatParser.FOLLOW_INT_in_flow221);
				}
				break;

				}

				match(input, 11, SynetPNFormatParser.FOLLOW_11_in_flow226);
				pushFollow(SynetPNFormatParser.FOLLOW_eventid_in_flow228);
				eventid7 = eventid();

				state._fsp--;

				// Place first, event second: "flow p -- 2 -> t" reports addFlow("p", "t", 2), and
				// "flow p -- -> t" defaults the weight to 1.
				out.addFlow(placeid6 != null ? this.input.toString(placeid6.start, placeid6.stop) : null,
						eventid7 != null ? this.input.toString(eventid7.start, eventid7.stop) : null,
						((INT8 != null ? INT8.getText() : null) != null) ? Integer.parseInt(INT8 != null ? INT8
								.getText() : null) : 1);

			}
			break;
			case 2:
				// 'flow' placeid '<-' ( INT )? '--' eventid
			{
				match(input, 15, SynetPNFormatParser.FOLLOW_15_in_flow270);
				pushFollow(SynetPNFormatParser.FOLLOW_placeid_in_flow272);
				placeid10 = placeid();

				state._fsp--;

				match(input, 14, SynetPNFormatParser.FOLLOW_14_in_flow274);
				int alt7 = 2;
				final int LA7_0 = input.LA(1);

				if (LA7_0 == SynetPNFormatParser.INT) {
					alt7 = 1;
				}
				switch (alt7) {
				case 1:
				{
					INT11 = (Token) match(input, SynetPNFormatParser.INT, SynetPNFormatParser.FOLLOW_INT_in_flow278);
				}
				break;

				}

				match(input, 10, SynetPNFormatParser.FOLLOW_10_in_flow283);
				pushFollow(SynetPNFormatParser.FOLLOW_eventid_in_flow285);
				eventid9 = eventid();

				state._fsp--;

				// The arguments are swapped relative to alt 1, event first and place second: "flow
				// p <- 2 -- t" reports addFlow("t", "p", 2), and the weight again defaults to 1
				// when omitted.
				out.addFlow(eventid9 != null ? this.input.toString(eventid9.start, eventid9.stop) : null,
						placeid10 != null ? this.input.toString(placeid10.start, placeid10.stop) : null,
						((INT11 != null ? INT11.getText() : null) != null) ? Integer.parseInt(INT11 != null ? INT11
								.getText() : null) : 1);

			}
			break;

			}
		} catch (final RecognitionException re) {
			recover(input, re);
			throw re;
		} finally {
		}
		return;
	}

	// $ANTLR end "flow"

	public static class eventid_return extends ParserRuleReturnScope {
	};

	// $ANTLR start "eventid"
	// eventid : ( ID | STR | INT );
	public final SynetPNFormatParser.eventid_return eventid() throws RecognitionException {
		// start is captured before consuming and stop after, so input.toString(start, stop) later
		// yields exactly the one matched token's text.
		final SynetPNFormatParser.eventid_return retval = new SynetPNFormatParser.eventid_return();
		retval.start = input.LT(1);

		try {
			{
				// All three id rules accept the same token set: ID, INT and STR.
				if ((input.LA(1) >= SynetPNFormatParser.ID) && (input.LA(1) <= SynetPNFormatParser.STR)) {
					input.consume();
					// A successful match clears the runtime's error-recovery mode, allowing later
					// errors to be reported again.
					state.errorRecovery = false;
				} else {
					// Any token outside ID, INT and STR, including a keyword such as 'place', is
					// rejected as an id.
					final MismatchedSetException mse = new MismatchedSetException(null, input);
					throw mse;
				}

			}

			retval.stop = input.LT(-1);

		}

		catch (final RecognitionException re) {
			recover(input, re);
			throw re;
		} finally {
		}
		return retval;
	}

	// $ANTLR end "eventid"

	public static class locationid_return extends ParserRuleReturnScope {
	};

	// $ANTLR start "locationid"
	// locationid : ( ID | STR | INT );
	public final SynetPNFormatParser.locationid_return locationid() throws RecognitionException {
		// Same token set and start/stop capture as eventid; the separate rule only gives callers a
		// distinct return type.
		final SynetPNFormatParser.locationid_return retval = new SynetPNFormatParser.locationid_return();
		retval.start = input.LT(1);

		try {
			{
				if ((input.LA(1) >= SynetPNFormatParser.ID) && (input.LA(1) <= SynetPNFormatParser.STR)) {
					input.consume();
					state.errorRecovery = false;
				} else {
					final MismatchedSetException mse = new MismatchedSetException(null, input);
					throw mse;
				}

			}

			retval.stop = input.LT(-1);

		}

		catch (final RecognitionException re) {
			recover(input, re);
			throw re;
		} finally {
		}
		return retval;
	}

	// $ANTLR end "locationid"

	public static class placeid_return extends ParserRuleReturnScope {
	};

	// $ANTLR start "placeid"
	// placeid : ( ID | STR | INT );
	public final SynetPNFormatParser.placeid_return placeid() throws RecognitionException {
		// Same token set and start/stop capture as eventid; callers use the returned range to get
		// the place name.
		final SynetPNFormatParser.placeid_return retval = new SynetPNFormatParser.placeid_return();
		retval.start = input.LT(1);

		try {
			{
				if ((input.LA(1) >= SynetPNFormatParser.ID) && (input.LA(1) <= SynetPNFormatParser.STR)) {
					input.consume();
					state.errorRecovery = false;
				} else {
					final MismatchedSetException mse = new MismatchedSetException(null, input);
					throw mse;
				}

			}

			retval.stop = input.LT(-1);

		}

		catch (final RecognitionException re) {
			recover(input, re);
			throw re;
		} finally {
		}
		return retval;
	}

	// $ANTLR end "placeid"

	public static final BitSet FOLLOW_statementlist_in_start56 = new BitSet(new long[] { 2 });
	/**
	 * Each FOLLOW set is a bitset of token types, bit n standing for type n, that may follow the
	 * named element; pushFollow and match hand these to the runtime, which uses them to choose
	 * where to resume after an error.
	 */
	public static final BitSet FOLLOW_statement_in_statementlist66 = new BitSet(new long[] { 491520 });
	public static final BitSet FOLLOW_statementlist_in_statementlist68 = new BitSet(new long[] { 2 });
	public static final BitSet FOLLOW_location_in_statement78 = new BitSet(new long[] { 2 });
	public static final BitSet FOLLOW_transition_in_statement82 = new BitSet(new long[] { 2 });
	public static final BitSet FOLLOW_place_in_statement86 = new BitSet(new long[] { 2 });
	public static final BitSet FOLLOW_flow_in_statement90 = new BitSet(new long[] { 2 });
	public static final BitSet FOLLOW_16_in_location102 = new BitSet(new long[] { 448 });
	public static final BitSet FOLLOW_locationid_in_location104 = new BitSet(new long[] { 2 });
	public static final BitSet FOLLOW_18_in_transition113 = new BitSet(new long[] { 448 });
	public static final BitSet FOLLOW_eventid_in_transition115 = new BitSet(new long[] { 4098 });
	public static final BitSet FOLLOW_12_in_transition118 = new BitSet(new long[] { 448 });
	public static final BitSet FOLLOW_locationid_in_transition120 = new BitSet(new long[] { 2 });
	public static final BitSet FOLLOW_17_in_place156 = new BitSet(new long[] { 448 });
	public static final BitSet FOLLOW_placeid_in_place158 = new BitSet(new long[] { 12290 });
	public static final BitSet FOLLOW_13_in_place161 = new BitSet(new long[] { 128 });
	public static final BitSet FOLLOW_INT_in_place163 = new BitSet(new long[] { 4098 });
	public static final BitSet FOLLOW_12_in_place173 = new BitSet(new long[] { 448 });
	public static final BitSet FOLLOW_locationid_in_place175 = new BitSet(new long[] { 2 });
	public static final BitSet FOLLOW_15_in_flow213 = new BitSet(new long[] { 448 });
	public static final BitSet FOLLOW_placeid_in_flow215 = new BitSet(new long[] { 1024 });
	public static final BitSet FOLLOW_10_in_flow217 = new BitSet(new long[] { 2176 });
	public static final BitSet FOLLOW_INT_in_flow221 = new BitSet(new long[] { 2048 });
	public static final BitSet FOLLOW_11_in_flow226 = new BitSet(new long[] { 448 });
	public static final BitSet FOLLOW_eventid_in_flow228 = new BitSet(new long[] { 2 });
	public static final BitSet FOLLOW_15_in_flow270 = new BitSet(new long[] { 448 });
	public static final BitSet FOLLOW_placeid_in_flow272 = new BitSet(new long[] { 16384 });
	public static final BitSet FOLLOW_14_in_flow274 = new BitSet(new long[] { 1152 });
	public static final BitSet FOLLOW_INT_in_flow278 = new BitSet(new long[] { 1024 });
	public static final BitSet FOLLOW_10_in_flow283 = new BitSet(new long[] { 448 });
	public static final BitSet FOLLOW_eventid_in_flow285 = new BitSet(new long[] { 2 });

}
