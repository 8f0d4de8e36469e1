#!/usr/bin/perl
# Rewrites the aapt2-only syntax of unpacked AAR resources (files given as arguments) for
# Debian's aapt (v1), in place:
#  - <macro name="m">V</macro> is dropped and every @macro/m replaced by V;
#  - <id name="x"/> becomes <item type="id" name="x"/>;
#  - <attr name="android:x" format="..."/> in a declare-styleable loses its format;
#  - a percentage <dimen> becomes a fraction item;
#  - in layouts, @id/x becomes @+id/x (aapt v1 refuses forward references).
use strict; use warnings;
my (%macro, %text);
for my $f (@ARGV) {
  local $/; open my $in, '<', $f or die "$f: $!"; $text{$f} = <$in>; close $in;
  while ($text{$f} =~ m#<macro\s+name="([^"]+)"\s*>(.*?)</macro>#gs) { $macro{$1} = $2; }
}
for my $f (@ARGV) {
  my $t = $text{$f}; my $old = $t;
  $t =~ s#\s*<macro\s+name="[^"]+"\s*>.*?</macro>##gs;
  $t =~ s#\@macro/([A-Za-z0-9_.]+)#exists $macro{$1} ? $macro{$1} : "\@macro/$1"#ge for 1..3;
  $t =~ s#<id\s+name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
  $t =~ s#<attr\s+format="[^"]*"\s+name="(android:[^"]*)"#<attr name="$1"#g;
  $t =~ s#<attr\s+name="(android:[^"]*)"\s+format="[^"]*"#<attr name="$1"#g;
  $t =~ s#<dimen\s+name="([^"]*)">(-?[0-9.]+%)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;
  $t =~ s#"\@id/#"\@+id/#g if $f =~ m#/res/layout[^/]*/#;
  next if $t eq $old;
  open my $o, '>', $f or die "$f: $!"; print $o $t; close $o;
}
