#!/usr/bin/perl
# Writes R.java for each library package from the app's R.java (aapt's full symbol table, same
# ids), keeping only the symbols that the library's R.txt lists, as the Android build does:
# a full table per package would be hundreds of megabytes of source.
# Usage: r-split.pl <gen dir> <app R.java> <package>=<R.txt> ...
use strict; use warnings;
my ($gen, $appR, @libs) = @ARGV;
local $/; open my $in, '<', $appR or die "$appR: $!"; my $src = <$in>; close $in;
$src =~ s#/\*.*?\*/##gs; $src =~ s#//[^\n]*##g;
my (%stmt, @order);
while ($src =~ m#public static final class (\w+) \{(.*?)\n    \}#gs) {
  my ($type, $body) = ($1, $2); push @order, $type;
  for my $s (split /;/, $body) {
    next unless $s =~ /public static final int(?:\[\])?\s+(\w+)\s*=/;
    my $name = $1; (my $c = $s) =~ s/^\s+//; $stmt{$type}{$name} = $c . ';';
  }
}
# the app's own R without its Javadoc
(my $app = $src) =~ s/\n\s*\n/\n/g;
open my $o, '>', $appR or die; print $o $app; close $o;
my %want;
for my $lib (@libs) {
  my ($pkg, $txt) = split /=/, $lib, 2;
  open my $t, '<', $txt or die "$txt: $!"; my $rt = <$t>; close $t;
  $want{$pkg}{$1}{$2} = 1 while $rt =~ /^int(?:\[\])? (\w+) (\w+) /mg;
}
for my $pkg (sort keys %want) {
  (my $dir = "$gen/$pkg") =~ s#\.#/#g;
  system('mkdir', '-p', $dir) == 0 or die;
  open my $r, '>', "$dir/R.java" or die;
  print $r "package $pkg;\n\npublic final class R {\n";
  for my $type (@order) {
    my @names = grep { exists $stmt{$type}{$_} } sort keys %{ $want{$pkg}{$type} || {} };
    next unless @names;
    print $r "    public static final class $type {\n";
    print $r "        $stmt{$type}{$_}\n" for @names;
    print $r "    }\n";
  }
  print $r "}\n"; close $r;
}
